package oct.mama.model;

/**
 * Year and month shown by the check-in calendar.
 */
public class CustomDateModel {

    /**
     * Public fields, written and read directly; nothing here checks the month's range.
     */
    public int year;
    public int month;
}
