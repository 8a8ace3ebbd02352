/*
 * Carries one time sheet entry as public mutable fields, with no validation or parsing: dates,
 * times, durations and rates are all kept as strings exactly as assigned. Selection is stored as
 * the int itemSelected, which setItemSelected and isItemSelected convert to and from a boolean,
 * and toString builds a one-line dump of most fields for logging.
 */
package app.dao;

/**
 * Represents an entry in time sheet
 *
 */

public class TimeEntry {

    /**
     * onHold and rateChosen are primitives, so they default to false, while every string field
     * defaults to null.
     */
    public boolean onHold;
    public String matterTaskBased;
    public String typeOfLawId;
    public String taskRate;
    /**
     * Stored as an int: setItemSelected only writes 0 or 1, but direct assignment can leave other
     * values, which isItemSelected reads as not selected.
     */
    public int itemSelected;
    /**
     * Defaults to 0 until set; nothing in this class assigns it.
     */
    public int uid;
    public String entryDate;
    public String startTime;
    public String duration;
    public String matterId;
    public String matterCode;
    public String matterName;
    public String clientName;
    public String clientId;
    public String clientCode;
    public String taskCodeId;
    public String taskCodeValue;
    public String taskCodeName;
    public String explanationCodeId;
    public String explanationCodeValue;
    public String explanationCodeName;
    public String rateId;
    public String rateCodeValue;
    public String rateName;
    public String explanation;
    public String note;
    public String endTime;
    public String interimStartTime;
    public String interimEndTime;
    public String timerStatus;
    public String userEmail;
    public String matterRate;
    public boolean rateChosen;

    /**
     * True only when itemSelected is exactly 1.
     */
    public boolean isItemSelected() {
        return itemSelected == 1;
    }

    public void setItemSelected(boolean selected) {
        this.itemSelected = selected ? 1 : 0;
    }

    /**
     * Null string fields print as the text null and onHold prints as true or false; the fields
     * left out include taskRate, itemSelected and matterRate.
     */
    @Override
    public String toString() {
        // Log labels differ from some field names, e.g. taskCodeValue prints as "taskCcode";
        // rateChosen and several other fields are not printed.
        return "NewEntryEntity{" +
                "uid=" + uid +
                ", entryDate='" + entryDate + '\'' +
                ", startTime='" + startTime + '\'' +
                ", duration='" + duration + '\'' +
                ", matterId='" + matterId + '\'' +
                ", matterCode='" + matterCode + '\'' +
                ", matterName='" + matterName + '\'' +
                ", clientName='" + clientName + '\'' +
                ", clientId='" + clientId + '\'' +
                ", clientCode='" + clientCode + '\'' +
                ", taskCodeId='" + taskCodeId + '\'' +
                ", taskCcode='" + taskCodeValue + '\'' +
                ", taskCodeName='" + taskCodeName + '\'' +
                ", explanationCodeId='" + explanationCodeId + '\'' +
                ", explanationCcode='" + explanationCodeValue + '\'' +
                ", explanationCodeName='" + explanationCodeName + '\'' +
                ", rateId='" + rateId + '\'' +
                ", rateCcode='" + rateCodeValue + '\'' +
                ", rateName='" + rateName + '\'' +
                ", explanantion='" + explanation + '\'' +
                ", note='" + note + '\'' +
                ", endTime='" + endTime + '\'' +
                ", interimStartTime='" + interimStartTime + '\'' +
                ", interimEndTime='" + interimEndTime + '\'' +
                ", timerStatus='" + timerStatus + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", isOnHold'" + onHold + '\'' +
                ", matterTaskBased'" + matterTaskBased + '\'' +
                ", typeOfLawId'" + typeOfLawId + '\'' +
                '}';
    }
}
