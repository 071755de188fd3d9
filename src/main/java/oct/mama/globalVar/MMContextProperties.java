package oct.mama.globalVar;

/**
 * Changes MMContext reports together: "combine_property" events carry a Map from property name to
 * Values.
 */
public class MMContextProperties {

    /**
     * Old and new value of one changed property.
     */
    public static class Values {
        private Object oldValue;
        private Object newValue;

        /**
         * Both values are stored as given, with no check, so listeners see exactly the objects the
         * sender passed.
         */
        public Values(Object oldValue, Object newValue) {
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        public Object getOldValue() {
            return oldValue;
        }

        public Object getNewValue() {
            return newValue;
        }
    }
}
