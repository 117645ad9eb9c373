/*
 * Fills in what the run screen lacks from the stored row and keeps whatever it already holds, then
 * passes the row to onRecordLoaded. The recovering flag decides whether cleanupRun runs at once or
 * only after readyGoView's animation ends.
 */
package app.common.feature.running.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dalbevio.smartwear.running.activity.BaseRunningActivity;
import com.dalbevio.smartwear.running.model.PersonModel;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.GoalType;

import io.reactivex.functions.Consumer;

/**
 * The run was found in the store. A resumed run takes its person and goal from the stored row
 * and goes on at once; a new run first shows the 3-2-1 countdown with its sounds, then starts.
 */
public class RunLoadSuccessAction implements Consumer<RunningDbModel> {
    public final BaseRunningActivity activity;

    public RunLoadSuccessAction(BaseRunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(RunningDbModel record) {
        // A screen already closing gets nothing filled in and no countdown.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.person == null) {
            // The person is built from the row's id, height and weight; the follow relation comes
            // from the intent, 0 when absent.
            PersonModel.PersonsDTO person = new PersonModel.PersonsDTO();
            person.setPersonId(record.getpId());
            person.setHeight(record.getHeight());
            person.setWeight(record.getWeight());
            person.setFollowRelationType(activity.getIntent().getIntExtra("key_follow_relation_type", 0));
            activity.person = person;
        }
        // The goal value is only taken together with the type, so a screen that already has a goal
        // type keeps its own value.
        if (activity.goalType == null) {
            activity.goalType = GoalType.valueOfCode(record.getGoalType());
            activity.goalValue = record.getGoalValue();
            if (activity.infoView != null) {
                activity.infoView.setGoal(activity.goalType, activity.goalValue);
            }
        }
        activity.onRecordLoaded(record);
        if (activity.recovering) {
            activity.cleanupRun();
            return;
        }
        // Each countdown step's index is passed to playStartSound; cleanupRun follows when the
        // animation ends, unless the screen has closed by then.
        activity.readyGoView.show(activity.buttonView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!activity.isFinishing()) {
                    activity.cleanupRun();
                }
            }
        }, index -> BaseRunningActivity.playStartSound(activity, index));
    }
}
