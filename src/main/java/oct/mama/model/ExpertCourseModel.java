/*
 * Carries four int IDs for an expert course entry. It has no Gson annotations and is built through
 * its constructors. The no-argument constructor leaves all four at 0 until the setters run. The
 * four-argument constructor takes them in the order image, name, title, context.
 */
package oct.mama.model;

public class ExpertCourseModel {
    private int imgID;
    private int nameID;
    private int titleID;
    private int contextID;

    public ExpertCourseModel(){}

    public ExpertCourseModel(int imgID, int nameID, int titleID, int contextID){
        this.imgID = imgID;
        this.nameID = nameID;
        this.titleID = titleID;
        this.contextID = contextID;
    }

    public int getImgID() {
        return imgID;
    }

    public void setImgID(int imgID) {
        this.imgID = imgID;
    }

    public int getNameID() {
        return nameID;
    }

    public void setNameID(int nameID) {
        this.nameID = nameID;
    }

    public int getTitleID() {
        return titleID;
    }

    public void setTitleID(int titleID) {
        this.titleID = titleID;
    }

    public int getContextID() {
        return contextID;
    }

    public void setContextID(int contextID) {
        this.contextID = contextID;
    }
}
