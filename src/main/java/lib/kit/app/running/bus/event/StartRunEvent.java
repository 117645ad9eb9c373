package lib.kit.app.running.bus.event;

/**
 * The goal the user set on the run settings page, with the person's body data: the sport page
 * starts the run on it.
 */
public class StartRunEvent {
    public String goalType;
    public String goalValue;
    public String height;
    public String weight;
    public String birthday;

    public StartRunEvent(String goalType, String goalValue, String height, String weight, String birthday) {
        this.goalType = goalType;
        this.goalValue = goalValue;
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
    }
}
