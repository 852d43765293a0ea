/*
 * Parses one media entry from its XML node: the Type attribute, text children for id, URLs, date,
 * title and description, a nested social block, an exclusive flag, and the type and id from a
 * Video child. The nested enums turn the short codes in the feed into constants, and
 * Type.stringValue turns a constant back into its display label.
 */
package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

public class MediaItem
{
    private static final String NODE_DATE = "Date", NODE_TITLE = "Title", 
                                NODE_URL = "MediaUrl", NODE_THUMB = "ImageUrl",
                                NODE_SOCIAL_URL = "SocialUrl", ATTR_TYPE = "Type",
                                NODE_DESCR = "Description", NODE_ID = "Id",
                                NODE_SOCIAL = "Social";
    
    public MediaItem(Node node) {
        type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));
        id = node.getTextForChild(NODE_ID);
        url = node.getTextForChild(NODE_URL);
        date = node.getTextForChild(NODE_DATE);
        title = node.getTextForChild(NODE_TITLE);
        thumbUrl = node.getTextForChild(NODE_THUMB);
        socialUrl = node.getTextForChild(NODE_SOCIAL_URL);
        social = new SocialShareData(node.getChildWithName(NODE_SOCIAL));
        description = node.getTextForChild(NODE_DESCR);
        vzw_exclusive = node.getBooleanChildWithName("Exclusive");
        
        // The video type and id are attributes on the Video child, and its Type attribute uses the
        // VideoType codes, not the item codes.
        Node video_node = node.getChildWithName("Video");
        video_type = VideoType.fromString(video_node.getAttributeWithName(ATTR_TYPE));
        video_id = video_node.getAttributeWithName("Id");
    }
    
    public static enum Type
    {
        NEWS, VIDEO, AUDIO, PHOTOS, FANFEEDR, BLOG;
        
        public static Type fromString(String str)
        {
            // Single-letter codes N, V, A, F and B map to their types; any other code falls
            // through to PHOTOS, so "P" and unknown letters alike give PHOTOS.
            if(str.equals("N"))
                return NEWS;
            else if(str.equals("V"))
                return VIDEO;
            else if(str.equals("A"))
                return AUDIO;
            else if(str.equals("F"))
                return FANFEEDR;
            else if (str.equals("B"))
                return BLOG;
            else
                return PHOTOS;
        }
        
        /**
         * Returns the display label for a type, e.g. BLOG gives "Blogs" and FANFEEDR gives
         * "FanFeedr".
         */
        public static String stringValue(Type t)
        {
            String val = "";
            switch(t)
            {
                case NEWS:
                    val = "News";
                    break;
                case PHOTOS:
                    val = "Photos";
                    break;
                case VIDEO:
                    val = "Video";
                    break;
                case BLOG:
                    val = "Blogs";
                    break;
                case AUDIO:
                    val = "Audio";
                    break;
                case FANFEEDR:
                    val = "FanFeedr";
                    break;
            }
            return val;
        }
    }
    
    public static enum VideoType
    {
        NATIVE, YOUTUBE;
        
        public static VideoType fromString(String s)
        {
            // Only "Y" means YOUTUBE; any other code is NATIVE.
            return s.equals("Y") ? YOUTUBE : NATIVE;
        }
    }
    
    public boolean vzw_exclusive;
    public Type type;
    public SocialShareData social;
    public String url, date, title, description, thumbUrl, id, socialUrl;
    public VideoType video_type;
    public String video_id;
}
