// Stand-in for the device SDK of the customer-facing display: there is no second screen here, the last text shown is kept.
package erp.sankuai.erp.hardware.guestdisplay;

public final class GuestDisplay {
    private static final GuestDisplay INSTANCE = new GuestDisplay();

    private volatile String text = "";

    private GuestDisplay() {
    }

    public static GuestDisplay getInstance() {
        return INSTANCE;
    }

    public void show(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
