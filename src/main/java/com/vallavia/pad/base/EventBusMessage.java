/*
 * Carries an event-bus message made of an integer tag, normally one of the TAG_ constants, and an
 * optional payload object. Both are set only in the constructors and only readable afterwards, so
 * a message cannot change once created.
 */
package com.vallavia.pad.base;

public class EventBusMessage {

    public static final int TAG_PLAY_VOICE = 1;
    public static final int TAG_POP_DiagramDialog = 2;
    public static final int TAG_POP_EXPONENT = 3;
    public static final int TAG_INDEX_REFRESH = 4;
    public static final int TAG_INDEX_LOAD = 5;
    public static final int TAG_INSERT_DIAGRAM = 6;
    public static final int TAG_CANCEL_DIAGRAM = 7;
    public static final int TAG_HOME_DIAGRAM_REFRESH = 8;
    public static final int TAG_HOME_DIAGRAM_REFRESH_FINISH = 9;
    public static final int TAG_RECEIVE_MESSAGE = 10;
    public static final int TAG_TRANSFER_QUERY_START = 11;
    public static final int TAG_TRANSFER_QUERY_END = 12;
    public static final int TAG_SELECT_MAP = 13;
    public static final int TAG_HIDE_CLOCK = 14;

    private int tag;
    private Object obj;
    /**
     * This form leaves obj null, so receivers of such messages get null from getObj and must check
     * before using it.
     */
    public EventBusMessage(int tag){
        this.tag = tag;
    }
    public EventBusMessage(int tag,Object obj){
        this.tag = tag;
        this.obj = obj;
    }

    public int getTag() {
        return tag;
    }

    public Object getObj() {
        return obj;
    }
}
