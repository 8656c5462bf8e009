/*
 * Mutable holder for three strings: a name, a yes_no value and a comment, with public fields plus
 * getters and setters. Unlike the two list models it is not Serializable, so it cannot be put into
 * a Bundle as a Serializable.
 */
package melnero.km.sgm.gsg.com.guard_inspection.model;

public class StringsNewGuard_3 {
    public String name, yes_no, comment;

    public StringsNewGuard_3() {
    }

    public StringsNewGuard_3(String name, String yes_no, String comment) {
        this.name = name;
        this.yes_no = yes_no;
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYes_no() {
        return yes_no;
    }

    public void setYes_no(String yes_no) {
        this.yes_no = yes_no;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
