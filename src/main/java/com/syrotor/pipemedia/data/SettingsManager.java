package com.syrotor.pipemedia.data;

/**
 * Application settings manager that provides easy access to application settings.
 *
 */
public class SettingsManager {

	/**
	 * Shared instance of class.
	 */
	private static final SettingsManager instance = new SettingsManager();

	static {
		// Registers the shared instance as soon as the class loads. The field above must stay
		// declared before this block, or a null would be registered.
		PipeMedia.getInstance().addManager(instance);
	}

	/**
	 * Returns shared instance of class.
	 *
	 * @return shared instance
	 */
	public static SettingsManager getInstance() {
		return instance;
	}

	/**
	 * Contacts settings.
	 */

	public static boolean contactsShowAvatars() {
		// Fixed value; no stored preference is read.
		return true;
	}

	public static boolean contactsShowOffline() {
		// Fixed value; no stored preference is read.
		return true;
	}


	/**
	 * Chats settings.
	 */

	public enum ChatsDivide {
		/**
		 * Constant names are used as they stand, so renaming one also changes its name() string.
		 */
		always, portial, never
	}

	public enum ChatsHideKeyboard {
		always, landscape, never
	}

	public enum ChatsHistory {
		none, unread, all
	}

	public enum ChatsShowStatusChange {
		always, muc, never
	}


	/**
	 * Interface settings.
	 */

	public enum InterfaceTheme {
		dark, light, normal
	}


    /**
     * Security settings.
     */
    public enum SecurityOtrMode {
        disabled, manual, auto, required
    }



    /**
     * Events
     */
    public enum EventsMessage {
        none, chat, chatAndMuc
    }
    
    
}
