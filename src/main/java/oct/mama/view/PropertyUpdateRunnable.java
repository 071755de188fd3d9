/*
 * Applies one change event to a MyOrderView on the thread that runs it, the UI thread as posted by
 * MyOrderView. A combine_property event holds a map of field names to Values, and each entry is
 * forwarded with its new value; other events forward their own name and value.
 */
package oct.mama.view;

import java.beans.PropertyChangeEvent;
import java.util.Map;

import oct.mama.globalVar.MMContextProperties;

class PropertyUpdateRunnable implements Runnable {
    final MyOrderView owner;
    final PropertyChangeEvent event;

    PropertyUpdateRunnable(MyOrderView owner, PropertyChangeEvent event) {
        this.owner = owner;
        this.event = event;
    }


    @Override
    public void run() {
        if (event.getPropertyName().equals("combine_property")) {
            // 多字段同时发生变化
            for (String field : ((Map<String, MMContextProperties.Values>) event.getNewValue()).keySet()) {
                owner.propertyChangeField(field,((Map<String, MMContextProperties.Values>) event.getNewValue()).get(field).getNewValue());
            }
        } else {
            owner.propertyChangeField(event.getPropertyName(),event.getNewValue());
        }
    }
}
