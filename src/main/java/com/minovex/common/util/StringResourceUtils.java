/*
 * Turns English text into string resource names of the form pbn_… and looks up their ids in
 * R.string by reflection. printStringResources takes a fixed list of lines, prints each as a
 * string resource XML entry, then prints all generated names, one per line, for pasting elsewhere.
 * findStringIdByText applies the same name conversion, so a text maps to the name the printer
 * generated for it.
 */
package com.minovex.common.util;

import android.text.TextUtils;

import com.minovex.R;

import java.lang.reflect.Field;
import java.util.Locale;

public class StringResourceUtils {

    public static void printStringResources(String[] args) {
        String cont = "Image of the month\n" +
                "August \n" +
                "Pick your favorite image!\n" +
                "September \n" +
                "A Comme Amour\n" +
                "October\n" +
                "Halloween Time begins!\n" +
                "Amazing Animations\n" +
                "Look, the stars are moving across the sky!\n" +
                "Love Island\n" +
                "Love is the best language\n" +
                "Relaxing Meditation\n" +
                "Calm down and enjoy the moment of painting\n" +
                "Horoscope  Secret\n" +
                "Customized for your zodiac sign\n" +
                "Wonderful Animal World\n" +
                "Marine animals\n" +
                "Legend of the blue sea\n" +
                "Cat and dog\n" +
                "Accompany you, warm me\n" +
                "Hunter\n" +
                "Bravery and strength crown you\n" +
                "Butterfly\n" +
                "Dancing spirit, please stay at my fingertip\n" +
                "Multi-culture Trip\n" +
                " Landmark\n" +
                "Beautiful natural and cutural landscape\n" +
                "Character \n"+
                "Explore and meet people around the world\n"+
                "Dream Star\n"+
                "The dream into the Milky Way\n"+
                "High Challenge\n"+
                "You never know how great it is until you try\n";
        // split drops trailing empty strings, so each non-final line, including blank ones,
        // becomes one entry.
        String[] lines = cont.split("\n");
        String excel = "";
        System.out.println("粘贴到资源文件xml表中：");
        for (int i = 0; i < lines.length; i++) {
            // Keeps the original line so the XML value is the trimmed text while the name comes
            // from toResourceName.
            String cur = lines[i];
            lines[i] = toResourceName(lines[i]);
            excel = excel + lines[i] + "\n";
            lines[i] = "<string name=\"" + lines[i] + "\">" + cur.trim() + "</string>";
            System.out.println(lines[i]);
        }


        System.out.println("粘贴到excel表中：");
        System.out.println(excel);

    }

    /**
     * Keeps letters, digits, underscore, space and the literal parentheses inside the class.
     * Example: "Horoscope  Secret" becomes "pbn_horoscope__secret", since each space turns into an
     * underscore; "Multi-culture Trip" becomes "pbn_multiculture_trip".
     */
    public static String toResourceName(String string) {
        string = string.replaceAll("[^(A-Za-z0-9_ )]", "");
        string = string.trim().toLowerCase(Locale.ROOT);
        string = string.replace(" ", "_");
        return "pbn_" + string;
    }

    /**
     * Reads the static int field's value by parsing its string form; a missing field or any other
     * failure is printed and yields 0, the same value findStringIdByText returns for empty text,
     * so 0 means not found.
     */
    public static int findStringId(String stringIdString) {
        Field field = null;
        try {
            field = R.string.class.getField(stringIdString);
            return Integer.parseInt(field.get(null).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int findStringIdByText(String textContent) {
        if (TextUtils.isEmpty(textContent)) {
            return 0;
        }

        String resourceId = toResourceName(textContent);
        return findStringId(resourceId);
    }

}
