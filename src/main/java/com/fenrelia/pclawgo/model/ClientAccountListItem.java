package com.fenrelia.pclawgo.model;

public class ClientAccountListItem {

    /**
     * The fields are public and also have accessors. Writing a field directly has the same effect
     * as calling its setter.
     */
    public String widgetLabel;
    public String widgetValue;

    /**
     *
     * @return
     * The widgetLabel
     */
    public String getWidgetLabel() {
        return this.widgetLabel;
    }

    /**
     *
     * @param widgetLabel
     * The widgetLabel
     */
    public void setWidgetLabel(String widgetLabel) {
        this.widgetLabel = widgetLabel;
    }

    /**
     *
     * @return
     * The widgetValue
     */
    public String getWidgetValue() {
        return this.widgetValue;
    }

    /**
     *
     * @param widgetValue
     * The widgetValue
     */
    public void setWidgetValue(String widgetValue) {
        this.widgetValue = widgetValue;
    }

}
