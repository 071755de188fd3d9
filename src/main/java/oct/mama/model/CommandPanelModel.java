package oct.mama.model;

/**
 * Command panel asked for by a web page.
 */
public class CommandPanelModel {
}
