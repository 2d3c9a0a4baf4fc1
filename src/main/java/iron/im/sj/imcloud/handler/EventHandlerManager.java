/*
 * Process-wide registry that maps a module and command pair to the handler for it. Both numbers
 * are packed into one int key, and every map access locks on the class object, the same lock used
 * for lazy singleton creation.
 */
package iron.im.sj.imcloud.handler;

import java.util.HashMap;
import java.util.Map;

public class EventHandlerManager {
    /**
     * Volatile so that the double-checked creation below hands other threads a fully built
     * instance.
     */
    private static volatile EventHandlerManager instance = null;
    private Map<Integer, BaseEventHandler> eventHandlerMap;

    private EventHandlerManager() {
        eventHandlerMap = new HashMap<>();
    }

    public static EventHandlerManager getInstance() {
        if (instance == null) {
            synchronized (EventHandlerManager.class) {
                if (instance == null ) {
                    instance = new EventHandlerManager();
                }
            }
        }
        return instance;
    }

    public void add(int moduleId, int commandId, BaseEventHandler handler) {
        remove(moduleId, commandId);

        int index = genHandlerIndex(moduleId, commandId);
        synchronized (EventHandlerManager.class) {
            eventHandlerMap.put(index, handler);
        }
    }

    public void remove(int moduleId, int commandId) {
        int index = genHandlerIndex(moduleId, commandId);
        synchronized (EventHandlerManager.class) {
            if (eventHandlerMap.containsKey(index)) {
                eventHandlerMap.remove(index);
            }
        }
    }

    public BaseEventHandler get(int moduleId, int commandId) {
        int index = genHandlerIndex(moduleId, commandId);
        synchronized (EventHandlerManager.class) {
            if (eventHandlerMap.containsKey(index)) {
                return eventHandlerMap.get(index);
            }
            return null;
        }
    }

    private int genHandlerIndex(int moduleId, int commandId) {
        // The module goes in the high 16 bits and the command in the low 16; module 1 with command
        // 2 gives 65538. Keys stay distinct only while commandId is within 0..65535.
        return (moduleId << 16) | commandId;
    }
}
