package com.garroto.kedi.event;

/**
 * EventBus message about step counting: type says what happened (StepCountService: 4 start,
 * 5 stop; StepService: 0 clear, 1 count, 2 freeze, 3 unfreeze) and value carries a count.
 */
public class StepEvent {
    public final int type;
    public final int value;

    public StepEvent(int type) {
        this(type, 0);
    }

    public StepEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
