package com.rensatec.compass.model.data;

public class CampaignData {
    private String customerId;
    private String contentId;
    private String campaignCode;
    private String leadCode;
    private String sequenceNr;
    private int leadPriority;
    private String subChannelCode;
    private String actionUrl;
    private String imageUrl;
    /**
     * Chooses between the high-density and regular image file names; clearData does not reset it,
     * so it keeps the value given to the constructor.
     */
    private boolean isHighDensityScreen;

    /**
     * Class constructor
     */
    public CampaignData(String customerId, String contentId, String campaignCode,
            String leadCode, String sequenceNr, int leadPriority, String subChannelCode,
            String actionUrl, String imageUrl, boolean isHighDensityScreen) {
        super();
        // Resets every field except the density flag before the arguments are copied in.
        this.clearData();
        this.customerId = customerId;
        this.contentId = contentId;
        this.campaignCode = campaignCode;
        this.leadCode = leadCode;
        this.sequenceNr = sequenceNr;
        this.leadPriority = leadPriority;
        this.subChannelCode = subChannelCode;
        this.actionUrl = actionUrl;
        // Screen density must be known before composing the image url
        this.isHighDensityScreen = isHighDensityScreen;
        // Requires a non-null imageUrl, since composition calls startsWith on it;
        // CampaignsListData passes an empty string when the image is absent.
        this.imageUrl = createComposedImageUrl(imageUrl);
    }

    public String getCampaignCode() {
        return this.campaignCode;
    }

    public void setCampaignCode(String campaignCode) {
        this.campaignCode = campaignCode;
    }

    public String getLeadCode() {
        return this.leadCode;
    }

    public void setLeadCode(String leadCode) {
        this.leadCode = leadCode;
    }

    public String getSequenceNr() {
        return this.sequenceNr;
    }

    public void setSequenceNr(String sequenceNr) {
        this.sequenceNr = sequenceNr;
    }

    /**
     * Sort key used by CampaignsListData; lower values are placed first.
     */
    public int getLeadPriority() {
        return this.leadPriority;
    }

    public void setLeadPriority(int leadPriority) {
        this.leadPriority = leadPriority;
    }

    public String getSubChannelCode() {
        return this.subChannelCode;
    }

    public void setSubChannelCode(String subChannelCode) {
        this.subChannelCode = subChannelCode;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        // The new value goes through the same composition as in the constructor, using the density
        // flag fixed at construction.
        this.imageUrl = createComposedImageUrl(imageUrl);
    }

    private String createComposedImageUrl(String imageUrlRaw) {
        String imageUrlCooked = imageUrlRaw;
        // Adds "http://" to the image url if necessary.
        if (!imageUrlCooked.startsWith("http")) {
            imageUrlCooked = "http://" + imageUrlCooked;
        }
        // Adds the file name if necessary.
        if (!imageUrlCooked.contains(".png")) {
            if (this.isHighDensityScreen) {
                imageUrlCooked = imageUrlCooked + "ad.hdpi.png";
            }
            else {
                imageUrlCooked = imageUrlCooked + "ad.png";
            }
        }

        return imageUrlCooked;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getContentId() {
        return this.contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Resets every field except isHighDensityScreen, and leadPriority returns to 0.
     */
    public void clearData() {
        this.customerId = null;
        this.contentId = null;
        this.campaignCode = null;
        this.leadCode = null;
        this.sequenceNr = null;
        this.leadPriority = 0;
        this.subChannelCode = null;
        this.actionUrl = null;
        this.imageUrl = null;
    }
}
