package lib.kit.app.running.bus.event;

/**
 * A person's birthday, height and weight were saved.
 */
public class SaveInfoEvent {
    public String birthday;
    public String height;
    public String weight;

    public SaveInfoEvent(String birthday, String height, String weight) {
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
    }
}
