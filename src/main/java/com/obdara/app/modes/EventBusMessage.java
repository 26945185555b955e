/*
 * A bus message with a command string, an int value and an attached object; ContainerEventBus
 * takes the value as page type and the object as link.
 */
package com.obdara.app.modes;

public class EventBusMessage {
    private String message;
    private int value;
    private Object object;

    public String getMessage() {
        return message;
    }

    public int getValue() {
        return value;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public static class Factory {
        /**
         * Gives value 0, which ContainerEventBus opens as a web page; the object stays null until
         * setObject.
         */
        public static EventBusMessage factory(String message) {
            return factory(message, 0);
        }

        public static EventBusMessage factory(String message, int value) {
            EventBusMessage msg = new EventBusMessage();
            msg.message = message;
            msg.value = value;
            return msg;
        }
    }
}
