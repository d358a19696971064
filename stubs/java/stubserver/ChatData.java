/*
 * Stand-in data set of the chat server (stubs/java/stubserver/ChatStub): the accounts and skills
 * with their agents, the agent's topics, and the strings that the visit server hands to the chat
 * SDK (com.evdedex). Written for this project; plain placeholder values.
 */
package stubserver;

import java.util.Arrays;
import java.util.List;

class ChatData {

	/** account, skill, agent name, available */
	static final List<String[]> SKILLS = Arrays.asList(
			new String[] { "default", "support", "Sam", "true" },
			new String[] { "store", "sales", "Alex", "true" },
			new String[] { "store", "returns", "Robin", "false" });

	/** topic keyword, answer */
	static final List<String[]> TOPICS = Arrays.asList(
			new String[] { "return", "Items can be returned within 90 days with the receipt." },
			new String[] { "hours", "Stores are open from 6 AM to 10 PM every day." },
			new String[] { "delivery", "Delivery takes 2 to 5 business days." },
			new String[] { "order", "Orders can be followed under My Account, Orders." },
			new String[] { "stock", "Stock is shown per store on each product page." });

	static final String[][] STRINGS = {
			{ "AppNotification.ChatEndBodyStr", "The chat has ended." },
			{ "AppNotification.ChatEndTitleStr", "Chat ended" },
			{ "AppNotification.NetworkBodyStr", "The chat lost its connection." },
			{ "AppNotification.NetworkTitleStr", "No connection" },
			{ "AppNotification.NewMessageBodyStr", "You have a new chat message." },
			{ "AppNotification.NewMessageTitleStr", "New message" },
			{ "ChatAlertView.AlertCancel", "Cancel" },
			{ "ChatAlertView.AlertCancelPhone", "Cancel" },
			{ "ChatAlertView.AlertGo", "Open" },
			{ "ChatAlertView.AlertGoPhone", "Call" },
			{ "ChatAlertView.ChatErrorAlertTitleStr", "Chat error" },
			{ "ChatAlertView.ChatStartFailedAlertBodyStr", "The chat could not start. Please try again later." },
			{ "ChatAlertView.DismissAlertButtonStr", "OK" },
			{ "ChatAlertView.LinkAlert", "Open this link?" },
			{ "ChatAlertView.LinkAlertEmail", "Write to this address?" },
			{ "ChatAlertView.LinkAlertPhone", "Call this number?" },
			{ "ChatAlertView.NetworkDisconnectAlertBodyStr", "Check your connection and try again." },
			{ "ChatAlertView.NetworkDisconnectAlertTitleStr", "No connection" },
			{ "ChatAlertView.SessionEndedAlertBodyStr", "The agent has ended the chat." },
			{ "ChatAlertView.SessionEndedAlertTitleStr", "Chat ended" },
			{ "ChatView.AgentTypingNotificationStr", "The agent is typing..." },
			{ "ChatView.DefaultWelcomeMessageStr", "Welcome! How can we help?" },
			{ "ChatView.DismissalLabelStr", "Hide chat" },
			{ "ChatView.EndSessionButtonStr", "End chat" },
			{ "ChatView.EndSessionQuestionAlertBodyStr", "Do you want to end this chat?" },
			{ "ChatView.EndSessionQuestionAlertButtonNoStr", "No" },
			{ "ChatView.EndSessionQuestionAlertButtonYesStr", "Yes" },
			{ "ChatView.EndSessionQuestionAlertTitleStr", "End chat" },
			{ "ChatView.LocalNameLabelStr", "You" },
			{ "ChatView.PoweredByNotificationStr", "Live chat" },
			{ "ChatView.SendMsgButtonStr", "Send" },
			{ "ChatView.SendMsgPlaceholderStr", "Type a message" },
			{ "ChatView.WebViewCopyLink", "Copy link" },
			{ "ChatView.WebViewLoadingTitle", "Loading..." },
			{ "ChatView.WebViewOpenInBrowser", "Open in browser" },
			{ "LoadingScreen.LoadingLabel", "Connecting" },
			{ "LoadingScreen.LoadingSubLabel", "An agent will be with you shortly." },
			{ "PhotoSharing.AttachConfirmationBody", "Send this photo?" },
			{ "PhotoSharing.AttachConfirmationDontSend", "Don't send" },
			{ "PhotoSharing.AttachConfirmationSend", "Send" },
			{ "PhotoSharing.AttachFailedAlert", "The photo could not be sent." },
			{ "PhotoSharing.AttachStartChatAlertBody", "Photos can be sent once the chat has started." },
			{ "PhotoSharing.PlusMenuButtonTakePhoto", "Take a photo" },
			{ "PhotoSharing.PlusMenuButtonUploadPhoto", "Choose a photo" },
			{ "SecureForm.AlertDialogCancel", "Cancel" },
			{ "SecureForm.AlertDialogClose", "Close" },
			{ "SecureForm.AlertDialogMessage", "Leave the secure form? What you entered will be lost." },
			{ "SecureForm.AlertDialogTitle", "Secure form" },
			{ "SecureForm.BubbleTitle", "Secure form" },
			{ "SecureForm.InvalidFormTitle", "The form has expired" },
			{ "SecureForm.SenderNamePlaceholder", "Agent" },
			{ "SecureForm.SubmittedSuccessfully", "Form sent" },
			{ "Survey.BackButtonTitle", "Back" },
			{ "Survey.CancelButtonTitle", "Cancel" },
			{ "Survey.DoneButtonTitle", "Done" },
			{ "Survey.EmailValidationAlertBody", "Please enter a valid email address." },
			{ "Survey.LeaveSurveyAlertBody", "Leave the survey?" },
			{ "Survey.LeaveSurveyAlertNoButton", "No" },
			{ "Survey.LeaveSurveyAlertTitle", "Survey" },
			{ "Survey.LeaveSurveyAlertYesButton", "Yes" },
			{ "Survey.MandatoryQuestionsTitle", "* required" },
			{ "Survey.NextButtonTitle", "Next" },
			{ "Survey.NumericValidationAlertBody", "Please enter a number." },
			{ "Survey.ResponseAlertBody", "Please answer this question." },
			{ "Survey.SubmitOfflineSurveyAlertBody", "Thank you, we will get back to you." } };
}
