/*
 * Opens a single-choice dialog of the page's persons by their relation nicknames, with the current
 * person pre-checked. A pick records the person's id on the page, selects them and reloads the
 * watch state and run data. The neutral button starts EditRunningInfoActivity with the current
 * person as the key_person extra.
 */
package lib.kit.app.running.page;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;
import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;
import com.dalbevio.smartwear.running.model.PersonModel;

/**
 * The person button: lists the people this user runs for; the chosen one becomes the page's
 * person, with their watch state and today's runs; the current person's birthday, height and
 * weight are edited from here.
 */
public class InfoClickListener implements View.OnClickListener {
    public final BaseSportFragment page;

    public InfoClickListener(BaseSportFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // With no list loaded there is nothing to offer, so this tap only starts loading persons
        // and no dialog appears.
        if (page.persons == null || page.persons.isEmpty()) {
            page.loadPersonList();
            return;
        }
        String[] names = new String[page.persons.size()];
        int checked = 0;
        for (int i = 0; i < names.length; i++) {
            PersonModel.PersonsDTO p = page.persons.get(i);
            names[i] = p.getRelationNickname();
            // This is an identity comparison, so a row is pre-checked only when currentPerson is
            // that exact object from this list. Otherwise row 0 stays checked.
            if (p == page.currentPerson) {
                checked = i;
            }
        }
        new AlertDialog.Builder(v.getContext()).setTitle("选择运动成员")
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // Stored before selecting because PersonListConsumer prefers selectedPersonId
                    // on the next list reload, so this choice survives a refresh.
                    page.selectedPersonId = page.persons.get(which).getPersonId();
                    page.selectPerson(which);
                    page.updateWatchState();
                    page.loadRunData();
                })
                .setNeutralButton("编辑个人信息", (dialog, which) -> {
                    Intent intent = new Intent(v.getContext(), EditRunningInfoActivity.class);
                    intent.putExtra("key_person", page.currentPerson);
                    v.getContext().startActivity(intent);
                }).show();
    }
}
