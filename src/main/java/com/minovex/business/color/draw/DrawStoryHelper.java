package com.minovex.business.color.draw;

import com.minovex.data.db.entities.ImgEntity;

/**
 * The story (title and text) of the picture about to be coloured, shown by the colouring screen
 * when its intent brings none.
 */
public class DrawStoryHelper {
    private static String storyId;
    private static String storyTitle;
    private static String storyText;

    public static synchronized void setStoryText(String id, String title, String text) {
        storyId = id;
        storyTitle = title;
        storyText = text;
    }

    public static void setStoryFromEntity(ImgEntity entity) {
        setStoryText(entity.getId(), entity.getBg_title(), entity.getBg_description());
    }

    /**
     * {title, text} of the story set for id, or null.
     */
    static synchronized String[] getStory(String id) {
        return id != null && id.equals(storyId) ? new String[]{storyTitle, storyText} : null;
    }
}
