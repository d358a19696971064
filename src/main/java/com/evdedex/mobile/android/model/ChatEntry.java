package com.evdedex.mobile.android.model;

import android.graphics.Bitmap;

import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;

/**
 * Holds one chat item: text or a shared photo, the sender, an item id, an optional link action and
 * an entry type. Convenience constructors fill the id from the current time or build a secure form
 * entry from localized strings, and the sender is compared with fixed labels to tell user messages
 * and system messages apart.
 */
public class ChatEntry
{
	public static final String SYSTEM_MSG = "System";
	/**
	 * Read from localized strings when the class loads; isFromUser compares the sender with this
	 * value.
	 */
	public static final String FROM_USER_MSG = LocalizedStringsHandler.getStringMsg("ChatView.LocalNameLabelStr");
	
	private final String text;
	private final Bitmap photoSharing;
	private String from;
	private String itemId;
	private String linkAction;
	private ENTRY_TYPE entryType;
	private boolean isEnable = true;

	public static enum ENTRY_TYPE
	{
		CHAT,
		PCI_FORM,
		PHOTO
	}

	/**
	 * All other constructors delegate here.
	 */
	public ChatEntry(String chatMessage, Bitmap photoSharing, String from, String itemId, String linkAction, ENTRY_TYPE chatType)
	{
		this.text = chatMessage;
		this.photoSharing = photoSharing;
		this.from = from;

		this.itemId = itemId;
		this.entryType = chatType;
		this.linkAction = linkAction;

	}
	
	/**
	 * The item id is the current time in milliseconds as a string, so two entries made in the same
	 * millisecond get the same id.
	 */
	public ChatEntry(String text, String from, ENTRY_TYPE type)
	{
		this(text, null, from, String.valueOf(System.currentTimeMillis()), null, type);
	}

	public ChatEntry(Bitmap photoSharing, String from, ENTRY_TYPE type)
	{

		this(null, photoSharing, from, String.valueOf(System.currentTimeMillis()), null, type);
	}

	public ChatEntry(String text, String from, String itemId, ENTRY_TYPE type)
	{
		this(text, null, from, itemId, null, type);
	}

	/**
	 * A PCI_FORM entry whose title and sender come from localized strings and whose link action is
	 * the given URL; it has no photo.
	 */
	public ChatEntry(String url, String itemId)
	{
		this(LocalizedStringsHandler.getStringMsg("SecureForm.BubbleTitle"), null, LocalizedStringsHandler.getStringMsg("SecureForm.SenderNamePlaceholder"), itemId, url, ENTRY_TYPE.PCI_FORM);
	}

	public String getText()
	{
		return text;
	}

	public Bitmap getPhotoSharing()
	{
		return photoSharing;
	}

	public boolean isFromUser()
	{
		return FROM_USER_MSG.equals(from);
	}

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public String getFrom()
	{
		return from;
	}

	public void setFrom(String from)
	{
		this.from = from;
	}

	public String getActionLink()
	{
		return linkAction;
	}

	public void setActionLink(String linkAction)
	{
		this.linkAction = linkAction;
	}

	public ENTRY_TYPE getEntryType()
	{
		return entryType;
	}

	public void setIsEnable(boolean isEnable)
	{
		this.isEnable = isEnable;
	}
	
	public boolean getIsEnable()
	{
		return isEnable;
	}
	
	public String getFromMsg()
	{
		// A "System" sender gives an empty prefix; any other sender, e.g. "Agent", gives "Agent:
		// ".
		return SYSTEM_MSG.equals(from) ? "" : from + ": ";
	}

	/**
	 * Only sender, item id, photo and text are compared; linkAction, entryType and isEnable do not
	 * affect equality or hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ChatEntry)) return false;

		ChatEntry chatEntry = (ChatEntry) o;

		if (from != null ? !from.equals(chatEntry.from) : chatEntry.from != null) return false;
		if (itemId != null ? !itemId.equals(chatEntry.itemId) : chatEntry.itemId != null) return false;
		if (photoSharing != null ? !photoSharing.equals(chatEntry.photoSharing) : chatEntry.photoSharing != null)
			return false;
		if (text != null ? !text.equals(chatEntry.text) : chatEntry.text != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = from != null ? from.hashCode() : 0;
		result = 31 * result + (text != null ? text.hashCode() : 0);
		result = 31 * result + (photoSharing != null ? photoSharing.hashCode() : 0);
		result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ChatEntry{" +
				"from='" + from + '\'' +
				", text='" + text + '\'' +
				", photoSharing=" + photoSharing +
				", itemId='" + itemId + '\'' +
				'}';
	}

	/**
	 * Builds the spoken description from the raw sender and uses "photo sharing" when there is no
	 * text, so sender "Agent" with a photo gives "from Agent: photo sharing" followed by a
	 * newline.
	 */
	public String getContentDescription()
	{
		String fromText = (getFromMsg() == null) ? "" : "from " + getFrom() + ": ";
		String msgText = (text != null) ? text : "photo sharing";
		return fromText + msgText + "\n";
	}
}
