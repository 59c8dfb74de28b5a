package com.sankuai.erp.mcashier.commonmodule.service.widget.alertcontroller;

/**
 * One choice of an {@link AlertActionSheet}: its title, its style and what a tap does.
 */
public class AlertAction {

    public enum AlertActionStyle {
        Default,
        Destructive,
        /** Shown apart at the bottom; a tap only closes the sheet (then calls the listener). */
        Cancel
    }

    public interface AlertActionListener {
        void onClick();
    }

    private final String title;
    private final int titleRes;
    private final AlertActionStyle style;
    private final AlertActionListener listener;

    public AlertAction(String title, AlertActionStyle style, AlertActionListener listener) {
        this.title = title;
        this.titleRes = 0;
        this.style = style == null ? AlertActionStyle.Default : style;
        this.listener = listener;
    }

    public AlertAction(int titleRes, AlertActionStyle style, AlertActionListener listener) {
        this.title = null;
        this.titleRes = titleRes;
        this.style = style == null ? AlertActionStyle.Default : style;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public AlertActionStyle getStyle() {
        return style;
    }

    public AlertActionListener getListener() {
        return listener;
    }
}
