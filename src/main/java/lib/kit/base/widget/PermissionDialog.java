/*
 * Title, items and cancelable sit on Builder fields and are read only inside build. The button
 * setters go straight to a wrapped CustomDialog.Builder, so they can be called in any order before
 * build. build joins the items into one message, copies everything onto that builder and creates
 * the dialog.
 */
package lib.kit.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import app.core.framework.dialog.CustomDialog;

/**
 * A permission explanation: a title, one line per permission (name and why) and two buttons.
 */
public class PermissionDialog {
    public static class Item {
        public final String name;
        public final String desc;

        public Item(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }
    }

    public static class Builder {
        public final Activity activity;
        public String title;
        /**
         * Because the default is an empty array, build yields an empty message instead of failing
         * when no items were set.
         */
        public Item[] items = new Item[0];
        public boolean cancelable = true;
        private final CustomDialog.Builder builder;

        public Builder(Activity activity) {
            this.activity = activity;
            this.builder = new CustomDialog.Builder(activity);
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textRes, listener);
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textRes, listener);
            return this;
        }

        public Dialog build() {
            StringBuilder message = new StringBuilder();
            for (Item item : items) {
                // Each line is name, a full-width colon, then desc, with a newline only between
                // lines: two items give "A：x\nB：y".
                message.append(message.length() > 0 ? "\n" : "").append(item.name).append("：").append(item.desc);
            }
            builder.title = title;
            builder.message = message;
            builder.cancelable = cancelable;
            return builder.create();
        }
    }
}
