package vellavio.ru.relaxfm.model.thematics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Thematics {

    /**
     * Integer fields are boxed, so a key missing from the response leaves them null, and unboxing
     * such a getter result throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("npp")
    @Expose
    private Integer npp;
    @SerializedName("rus_name")
    @Expose
    private String rusName;
    @SerializedName("eng_name")
    @Expose
    private String engName;
    @SerializedName("group_id")
    @Expose
    private Integer groupId;
    @SerializedName("editor")
    @Expose
    private String editor;
    @SerializedName("uideditor")
    @Expose
    private Integer uideditor;
    @SerializedName("photo_editor")
    @Expose
    private String photoEditor;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("full_description")
    @Expose
    private String fullDescription;
    @SerializedName("aac_format")
    @Expose
    private Integer aacFormat;
    @SerializedName("sourcetracks")
    @Expose
    private Integer sourcetracks;
    @SerializedName("broadcast")
    @Expose
    private Integer broadcast;
    @SerializedName("accessgettitles")
    @Expose
    private Integer accessgettitles;
    /**
     * Not part of the JSON mapping; holds the stream format chosen for this channel, passed as the
     * formatStream path segment when listing servers.
     */
    public String format;
    /**
     * Stream quality chosen for this channel, passed as the quality path segment when listing
     * servers; defaults to 0 until set.
     */
    public int quality;

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The npp
     */
    public Integer getNpp() {
        return npp;
    }

    /**
     * 
     * @param npp
     *     The npp
     */
    public void setNpp(Integer npp) {
        this.npp = npp;
    }

    /**
     * 
     * @return
     *     The rusName
     */
    public String getRusName() {
        return rusName;
    }

    /**
     * 
     * @param rusName
     *     The rus_name
     */
    public void setRusName(String rusName) {
        this.rusName = rusName;
    }

    /**
     * 
     * @return
     *     The engName
     */
    public String getEngName() {
        return engName;
    }

    /**
     * 
     * @param engName
     *     The eng_name
     */
    public void setEngName(String engName) {
        this.engName = engName;
    }

    /**
     * 
     * @return
     *     The groupId
     */
    public Integer getGroupId() {
        return groupId;
    }

    /**
     * 
     * @param groupId
     *     The group_id
     */
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * 
     * @return
     *     The editor
     */
    public String getEditor() {
        return editor;
    }

    /**
     * 
     * @param editor
     *     The editor
     */
    public void setEditor(String editor) {
        this.editor = editor;
    }

    /**
     * 
     * @return
     *     The uideditor
     */
    public Integer getUideditor() {
        return uideditor;
    }

    /**
     * 
     * @param uideditor
     *     The uideditor
     */
    public void setUideditor(Integer uideditor) {
        this.uideditor = uideditor;
    }

    /**
     * 
     * @return
     *     The photoEditor
     */
    public String getPhotoEditor() {
        return photoEditor;
    }

    /**
     * 
     * @param photoEditor
     *     The photo_editor
     */
    public void setPhotoEditor(String photoEditor) {
        this.photoEditor = photoEditor;
    }

    /**
     * 
     * @return
     *     The logo
     */
    public String getLogo() {
        return logo;
    }

    /**
     * 
     * @param logo
     *     The logo
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @return
     *     The fullDescription
     */
    public String getFullDescription() {
        return fullDescription;
    }

    /**
     * 
     * @param fullDescription
     *     The full_description
     */
    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    /**
     * 
     * @return
     *     The aacFormat
     */
    public Integer getAacFormat() {
        return aacFormat;
    }

    /**
     * 
     * @param aacFormat
     *     The aac_format
     */
    public void setAacFormat(Integer aacFormat) {
        this.aacFormat = aacFormat;
    }

    /**
     * 
     * @return
     *     The sourcetracks
     */
    public Integer getSourcetracks() {
        return sourcetracks;
    }

    /**
     * 
     * @param sourcetracks
     *     The sourcetracks
     */
    public void setSourcetracks(Integer sourcetracks) {
        this.sourcetracks = sourcetracks;
    }

    /**
     * 
     * @return
     *     The broadcast
     */
    public Integer getBroadcast() {
        return broadcast;
    }

    /**
     * 
     * @param broadcast
     *     The broadcast
     */
    public void setBroadcast(Integer broadcast) {
        this.broadcast = broadcast;
    }

    /**
     * 
     * @return
     *     The accessgettitles
     */
    public Integer getAccessgettitles() {
        return accessgettitles;
    }

    /**
     * 
     * @param accessgettitles
     *     The accessgettitles
     */
    public void setAccessgettitles(Integer accessgettitles) {
        this.accessgettitles = accessgettitles;
    }

}
