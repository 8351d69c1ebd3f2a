/*
 * Carries a finished MRGS purchase item to the message receivers, under its own constant type
 * string.
 */
package ru.pelraro.games.BattleCore.messages;

import ru.pelraro.mrgservice.MRGSPurchaseItem;

public class PurchaseCompleteMessage extends GameMessage {

	private final MRGSPurchaseItem item;

	public PurchaseCompleteMessage(MRGSPurchaseItem item) {
		super("PurchaseCompleteMessage.MESSAGE_TYPE");
		this.item = item;
	}

	public MRGSPurchaseItem getItem() {
		return item;
	}
}
