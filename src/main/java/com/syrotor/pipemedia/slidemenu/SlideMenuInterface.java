package com.syrotor.pipemedia.slidemenu;

import com.syrotor.pipemedia.items.ContactInfo;

/**
 * Callbacks for item clicks in the left and right slide menus.
 */
public interface SlideMenuInterface
{
    interface OnLeftSlideMenuItemClickListener
    {
        public void onLeftSlideMenuItemClick(ContactInfo contactInfo);
    }

    interface OnRightSlideMenuItemClickListener
    {
        /**
         * Receives only the clicked item's id, whereas the left menu passes a ContactInfo.
         */
        public void onRightSlideMenuItemClick(int itemId);
    }
}
