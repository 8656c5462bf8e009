package melnero.km.sgm.gsg.com;

/**
 * One drawer row: its title.
 */
public class NavDrawerItem {
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
