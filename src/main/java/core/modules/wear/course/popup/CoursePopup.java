package core.modules.wear.course.popup;

import android.widget.PopupWindow;

/**
 * A popup over the course player page; the page closes it on rotation.
 */
public class CoursePopup extends PopupWindow {
}
