package lib.kit.app.running.bus.event;

/**
 * Sticky event naming the person (and index) the sport pages should select.
 */
public class SelectPersonEvent {
    public String personId;
    public int index;

    public SelectPersonEvent(String personId, int index) {
        this.personId = personId;
        this.index = index;
    }
}
