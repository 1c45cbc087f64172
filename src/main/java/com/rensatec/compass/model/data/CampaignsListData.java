/*
 * Turns a parsed campaigns result into an ordered list of CampaignData, and passes any server
 * error blocks to MonarchErrorData. updateFromResponse resets state and reads the customer id
 * shared by all entries. It then builds one CampaignData per non-null campaign element, with
 * defaults for absent fields. Finally it sorts the list by ascending leadPriority using the
 * SortPriority comparator created in the constructor.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.crm.Campaign;
import com.rensatec.compass.model.parsing.crm.CampaignDetailResultDoc;
import com.rensatec.compass.model.parsing.crm.CampaignsList;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.GetCampaignsResultResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CampaignsListData extends MonarchErrorData {
    private String customerId;
    private ArrayList<CampaignData> campaignsList;
    /**
     * Created once in the constructor after clearData and reused by each sort.
     */
    private Comparator<CampaignData> campaignsSorter;

    /**
     * Class constructor
     */
    public CampaignsListData() {
        super();
        this.clearData();
        this.campaignsSorter = new SortPriority();
    }

    public void updateFromResponse(GetCampaignsResultResponse getCampaignsResultResponse, boolean isHighDensityScreen) {
        if (getCampaignsResultResponse != null) {
            // Clearing happens only for a non-null response, so passing null leaves the previous
            // list and customer id in place.
            this.clearData();

            CampaignDetailResultDoc campaignDetailResultDoc = (CampaignDetailResultDoc)getCampaignsResultResponse.getValue("CampaignDetailResultDoc");
            if (campaignDetailResultDoc != null) {
                // Move high-level MonarchOldError to parent class
                MonarchOldError monarchOldError = (MonarchOldError)campaignDetailResultDoc.getValue("error");
                if (monarchOldError != null) {
                    super.updateFromResponse(monarchOldError);
                }

                // Move high-level MonarchError to parent class
                MonarchError monarchError = (MonarchError)campaignDetailResultDoc.getValue("errors");
                if (monarchError != null) {
                    super.updateFromResponse(monarchError);
                }

                // Read before the loop because every CampaignData receives this same customer id.
                this.customerId = campaignDetailResultDoc.getValueAsString("customerId", null);

                CampaignsList campaignsListParsed = (CampaignsList)campaignDetailResultDoc.getValue("campaigns");
                if (campaignsListParsed != null) {
                    int size = campaignsListParsed.getSizeOfArray("campaign");

                    for (int index = 0; index < size; index++) {
                        Campaign campaign = (Campaign)campaignsListParsed.getValueFromArray("campaign", index);
                        if (campaign != null) {
                            String contentId = campaign.getValueAsString("contentId", null);
                            String campaignCode = campaign.getValueAsString("campaignCode", null);
                            String leadCode = campaign.getValueAsString("leadCode", null);
                            String sequenceNr = campaign.getValueAsString("sequenceNumber", null);
                            // An absent priority becomes 0, which places that campaign ahead of
                            // any with a positive priority after sorting.
                            int leadPriority = campaign.getValueAsInt("leadPriority", 0);
                            String subChannelCode = campaign.getValueAsString("subChannelCode", null);
                            String actionUrl = campaign.getValueAsString("actionURL", null);
                            // Defaults to an empty string rather than null because CampaignData
                            // composes the image URL at once and calls string methods on it.
                            String imageUrl = campaign.getValueAsString("imageURL", "");
                            this.campaignsList.add(new CampaignData(this.customerId, contentId,
                                    campaignCode, leadCode, sequenceNr, leadPriority, subChannelCode,
                                    actionUrl, imageUrl, isHighDensityScreen));
                        }
                    }

                    // Runs only when a campaigns element was present. Collections.sort is stable,
                    // so campaigns with equal priority keep their response order.
                    this.sort();
                }
            }
        }
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public ArrayList<CampaignData> getCampaignsList() {
        return this.campaignsList;
    }

    public void setCampaignsList(ArrayList<CampaignData> campaignsList) {
        this.campaignsList = campaignsList;
    }

    private void sort() {
        Collections.sort(this.campaignsList, this.campaignsSorter);
    }

    @Override
    public void clearData() {
        super.clearData();
        this.customerId = null;
        // Assigns a fresh list instead of emptying the old one, so a list obtained earlier from
        // getCampaignsList keeps its contents.
        this.campaignsList = new ArrayList<CampaignData>();
    }

    private class SortPriority implements Comparator<CampaignData> {
        @Override
        public int compare(CampaignData object1, CampaignData object2) {
            int score1 = object1.getLeadPriority();
            int score2 = object2.getLeadPriority();

            // Equals score1 minus score2, giving ascending order: priorities 3, 1, 2 sort to 1, 2,
            // 3.
            return -(score2 - score1);
        }
    }
}
