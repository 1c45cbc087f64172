/*
 * Part of the stand-in bank service (see BankService): the customers' offers. Written from the
 * app's campaign calls (io/Updater.4.java, Updater.11.java) and their parsers (model/parsing/crm,
 * model/data/CampaignData).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The offers of bank/offers.xml: each customer's campaigns after sign-on, the check that a
 * campaign shown before sign-on still stands, and the campaigns' images (bank/crm/).
 */
public class CrmOperations implements Operations {

	/**
	 * An offer to one customer. Sub-channel 0000 shows after sign-on, 0001 on the sign-on screen.
	 */
	public static class Offer {
		public final String customer;
		public final String contentId;
		public final String campaignCode;
		public final String leadCode;
		public final String sequenceNumber;
		public final int priority;
		public final String subChannel;
		public final String actionPath;
		public final String image;

		Offer(Element seed) {
			customer = seed.getAttribute("customer");
			contentId = seed.getAttribute("contentId");
			campaignCode = seed.getAttribute("campaignCode");
			leadCode = seed.getAttribute("leadCode");
			sequenceNumber = seed.getAttribute("sequenceNumber");
			priority = Integer.parseInt(seed.getAttribute("priority"));
			subChannel = seed.getAttribute("subChannel");
			actionPath = seed.getAttribute("action");
			image = seed.getAttribute("image");
		}
	}

	private static final String IMAGES = "/crm/images/";

	private BankService service;
	private final List<Offer> offers = new ArrayList<Offer>();

	@Override
	public void register(BankService service) {
		this.service = service;
		for (Element seed : Xml.children(BankService.seed("offers.xml"), "offer")) {
			offers.add(new Offer(seed));
		}
		service.on(87, this::campaigns);
		service.on(89, this::validate);
		service.files(IMAGES, "crm/");
	}

	/**
	 * The offers that stand, in seed order: the list itself, so that the customer's answer can
	 * take one off.
	 */
	public List<Offer> offers() {
		return offers;
	}

	private String campaigns(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("CampaignDetailResultDoc").add("customerId", customer.customerId).open("campaigns");
		for (Offer offer : offers) {
			if (offer.customer.equals(customer.username)) {
				xml.open("campaign").add("contentId", offer.contentId).add("campaignCode", offer.campaignCode)
						.add("leadCode", offer.leadCode).add("sequenceNumber", offer.sequenceNumber).add("leadPriority", offer.priority)
						.add("subChannelCode", offer.subChannel).add("actionURL", service.baseUrl() + offer.actionPath)
						.add("imageURL", service.baseUrl() + IMAGES + offer.image).close();
			}
		}
		return xml.toString();
	}

	/**
	 * Whether the campaign of a lead code and sub-channel is one of the offers.
	 */
	private String validate(Request request) {
		String leadCode = request.text("leadCode");
		boolean valid = false;
		for (Offer offer : offers) {
			valid |= offer.leadCode.equals(leadCode) && offer.subChannel.equals(request.text("subchannelCode"));
		}
		return new Xml("ValidateLeadResultDoc").open("validateLeadOutput").open("leads").flag("validFlag", valid).toString();
	}
}
