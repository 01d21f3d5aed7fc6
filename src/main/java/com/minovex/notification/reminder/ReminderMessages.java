/*
 * Supplies the text for a coloring app's reminder notifications: the app name from an Android
 * string resource, and two sets of seven hard-coded message lines per language. One set urges the
 * user to resume an unfinished picture and the other announces a new daily image. Both message
 * methods choose a block of text by an exact, case-sensitive language code and use English for any
 * code they don't match. They then split the block on newline characters and return the line at
 * the caller's index. The class holds no state and every method is static, so calls need no setup
 * or order; callers must keep the index between 0 and 6.
 */
package com.minovex.notification.reminder;

import android.content.res.Resources;

import com.minovex.R;

/**
 * Groups static lookups with no fields. Apart from the app name, all message text lives in Java
 * string literals rather than Android resources, so adding a language or changing a line means
 * editing a branch or case in this class, not a values folder.
 */
public class ReminderMessages {


    /**
     * Returns the pbn_app_name string resource, which Android resolves by the Resources object's
     * own configuration, so the language and index arguments never change the result. Its
     * parameter order (language, resources, index) matches getContinueReminder. The overload at
     * the end of the class takes the same values with resources first, matching getDailyImageHint.
     */
    public static String getAppName(String language, Resources res, int index) {

        // A null res fails here with NullPointerException; no message text is involved in this
        // lookup.
        return res.getString(R.string.pbn_app_name);
    }


    /**
     * Returns one of seven reminders asking the user to resume unfinished coloring. It starts from
     * the English block, replaces it through an if-else chain of exact language-code comparisons,
     * then splits the chosen block on newline and indexes it. A null language throws
     * NullPointerException at the first equals call. Codes such as "en", "ES" or "es-MX" match no
     * branch and keep the English text. Indonesian is picked here by "id", while getDailyImageHint
     * checks "in", so a caller needs the matching code for each method.
     */
    public static String getContinueReminder(String language, Resources res, int index) {

        // English default and fallback. It has no trailing newline while most translations end
        // with one; String.split drops trailing empty strings, so every block yields exactly seven
        // elements either way. Example: index 2 gives the line about not forgetting to continue
        // coloring, and index 7 or -1 throws ArrayIndexOutOfBoundsException instead of falling
        // back.
        String message = "Just one step away, why not continue?\uD83D\uDECE\n" +
                "Bring yourself a private time. 5 Minutes!\n" +
                "Don’t forget to continue your coloring! \uD83D\uDE4C\n" +
                "It seems that you have a work left undone.\n" +
                "Thought you’ve run out of stock❓Not yet.\n" +
                "You'll finish a great job.  So easy!\uD83D\uDCA5\n" +
                "Perfect time to finish your artwork.\uD83D\uDC49";

        // Each branch compares against a distinct literal, so at most one assignment runs and the
        // order of the branches does not change the outcome. The Spanish block ends with a
        // newline, which split discards, leaving indexes 0 to 6.
        if (language.equals("es")) {
            message =
                    "A solo un paso de distancia, ¿por qué no continuar?\uD83D\uDECE\n" +
                            "Tómese un tiempo privado. ¡5 minutos!\n" +
                            "¡No te olvides de continuar coloreando! \uD83D\uDE4C\n" +
                            "Parece que te queda un trabajo por hacer.\n" +
                            "Pensé que se había agotado ... Todavía no.\n" +
                            "Terminarás un gran trabajo. ¡Tan fácil! \uD83D\uDCA5\n" +
                            "Momento perfecto para terminar tu obra de arte.\uD83D\uDC49\n";

        } else if (language.equals("ja")) {
            // Japanese lines follow the English order, so the same index gives the matching
            // variant; for example, index 1 is the five-minute line in both.
            message =
                    "一歩だけ、続けてみませんか？\uD83D\uDECE\n" +
                            "プライベートな時間をお過ごしください。5分！\n" +
                            "着色を続けることを忘れないでください！\uD83D\uDE4C\n" +
                            "取り残された作業があるようです。\n" +
                            "在庫がなくなったと思います❓まだありません。\n" +
                            "あなたは素晴らしい仕事を終えるでしょう。とても簡単！\uD83D\uDCA5\n" +
                            "アートワークを仕上げるのに最適な時間です。\uD83D\uDC49\n";
        } else if (language.equals("pt")) {
            // Portuguese; like most translations it ends with a newline, so the last usable index
            // stays 6 rather than 7.
            message =
                    "Apenas um passo de distância, por que não continuar?\uD83D\uDECE\n" +
                            "Traga-se um tempo privado. 5 minutos!\n" +
                            "Não se esqueça de continuar sua coloração! \uD83D\uDE4C\n" +
                            "Parece que você tem um trabalho deixado por fazer.\n" +
                            "Pensei que você ficou sem estoque. ❓Ainda não.\n" +
                            "Você terminará um ótimo trabalho. Tão fácil!\uD83D\uDCA5\n" +
                            "Perfeito para terminar o seu trabalho artístico.\uD83D\uDC49\n";
        } else if (language.equals("ko")) {
            // Korean is the only translation here with no trailing newline, the same shape as the
            // English default. Both split into seven elements, so the index range matches every
            // other language.
            message =
                    "한 걸음 만 더 가면 왜 안되나요? \uD83D\uDECE\n" +
                            "개인적인 시간을 보내십시오. 5 분!\n" +
                            "채색을 계속하는 것을 잊지 마십시오! \uD83D\uDE4C\n" +
                            "취소 한 작업이있는 것 같습니다.\n" +
                            "재고가 부족하다고❓생각했습니다.\n" +
                            "당신은 훌륭한 일을 마칠 것입니다. 너무 쉬워요! \uD83D\uDCA5\n" +
                            "작품을 완성하기에 완벽한 시간입니다 .\uD83D\uDC49";
        } else if (language.equals("fr")) {
            // French example: index 1 returns "Amenez-vous un moment privé. 5 minutes!", and index
            // 6 returns the last line, the one about finishing the artwork.
            message = "Juste un pas, pourquoi ne pas continuer?\uD83D\uDECE\n" +
                    "Amenez-vous un moment privé. 5 minutes!\n" +
                    "N'oubliez pas de continuer votre coloration!\uD83D\uDE4C\n" +
                    "Il semble que vous ayez un travail non terminé.\n" +
                    "Je pensais que vous étiez à court de stock❓Pas encore.\n" +
                    "Vous finirez un excellent travail. Tellement facile!\uD83D\uDCA5\n" +
                    "Moment idéal pour finir votre oeuvre d'art.\uD83D\uDC49\n";
        } else if (language.equals("ru")) {
            // Russian; equals does no prefix matching, so a tag with a region such as "ru-RU" does
            // not reach this branch and gets English.
            message = "Всего один шаг, почему бы не продолжить?\uD83D\uDECE\n" +
                    "Принесите себе личное время. 5 минут!\n" +
                    "Не забудьте продолжить раскраску! \uD83D\uDE4C\n" +
                    "Кажется, что у вас есть работа, оставленная невыполненной.\n" +
                    "Думал, у тебя закончились запасы❓Пока нет.\n" +
                    "Вы закончите отличную работу. Так легко! \uD83D\uDCA5\n" +
                    "Идеальное время, чтобы закончить свою работу.\uD83D\uDC49\n";
        } else if (language.equals("de")) {
            // German; the doubled exclamation mark on the third line is part of that variant's
            // text. Only newline characters separate variants, so punctuation never changes the
            // count.
            message = "Nur noch einen Schritt, warum nicht weitermachen? \uD83D\uDECE\n" +
                    "Gönnen Sie sich eine private Zeit. 5 Minuten!\n" +
                    "Vergiss nicht weiter zu färben!!\uD83D\uDE4C\n" +
                    "Es scheint, als ob Sie eine Arbeit nicht erledigt haben.\n" +
                    "Dachte, Sie haben keine Lagerbestände mehr.❓ Noch nicht.\n" +
                    "Du wirst einen tollen Job machen. So einfach!\uD83D\uDCA5\n" +
                    "Perfekte Zeit, um Ihr Kunstwerk fertig zu stellen\uD83D\uDC49\n";
        } else if (language.equals("zh-Hans")) {
            // Simplified Chinese is matched by the script tag "zh-Hans", not by "zh" or "zh-CN",
            // which fall through to English. Several of its lines are worded differently from the
            // English ones, so an index picks a position in the block rather than a fixed meaning.
            message =
                    "差一点就涂完了，来继续完成你的画作吧！\n" +
                            "继续来填色，享受与自己独处的时光～\n" +
                            "我想你了主人，快来填我吧！\uD83D\uDE2D\n" +
                            "填色不停歇，下班继续嗨！\uD83D\uDC85\n" +
                            "上班太累？让数字填色治愈你！\n" +
                            "何以解忧？唯有数字填色。\n" +
                            "灰色的日子总会过去，来这里为你的生活添点彩！\uD83C\uDF08\n";
        } else if (language.equals("zh-Hant-TW")) {
            // Traditional Chinese needs the full tag "zh-Hant-TW"; "zh-Hant" alone or "zh-TW" gets
            // the English text. Its seven lines follow the zh-Hans block in the same order.
            message =
                    "差一點就塗完了，來繼續完成你的畫作吧！\n" +
                            "繼續來填色，享受與自己獨處的時光～\n" +
                            "我想你了主人，快來填我吧！\uD83D\uDE2D\n" +
                            "填色不停歇，下班繼續嗨！\uD83D\uDC85\n" +
                            "上班太累？讓數字填色治愈你！\n" +
                            "何以解憂？唯有數字填色。\n" +
                            "灰色的日子總會過去，來這里為你的生活添點彩\uD83C\uDF08\n";

        } else if (language.equals("ar")) {
            // Arabic text is stored in logical order in the literal, and splitting on newline does
            // not depend on text direction, so indexes behave as in the other blocks.
            message =
                    "على بعد خطوة واحدة فقط ، لماذا لا تستمر؟\uD83D\uDECE\n" +
                            "أحضر نفسك وقتًا خاصًا. 5 دقائق!\n" +
                            "لا تنسى أن تواصل تلوين الخاص بك!\uD83D\uDE4C\n" +
                            "يبدو أن لديك عمل ترك التراجع.\n" +
                            "يعتقد أنك نفدت المخزون ، لا يوجد حتى الآن.❓\n" +
                            "سوف تنتهي من عمل رائع. من السهل جدا!\uD83D\uDCA5\n" +
                            "الوقت المثالي لإنهاء عملك الفني\uD83D\uDC48\n";
        } else if (language.equals("el")) {


            // Greek; the blank lines above this assignment are only source spacing and add nothing
            // to the string.
            message =
                    "Μόλις ένα βήμα μακριά, γιατί να μην συνεχίσετε; \uD83D\uDECE\n" +
                            "Φέρτε τον εαυτό σας σε ιδιωτικό χρόνο. 5 λεπτά!\n" +
                            "Μην ξεχάσετε να συνεχίσετε τον χρωματισμό σας!\uD83D\uDE4C\n" +
                            "Φαίνεται ότι έχετε απομείνει ένα έργο.\n" +
                            "Σκέφτηκα ότι έχετε εξαντλήσει ακόμα.❓\n" +
                            "Θα ολοκληρώσετε μια εξαιρετική δουλειά. Τόσο εύκολο!\uD83D\uDCA5\n" +
                            "Τέλεια στιγμή για να ολοκληρώσετε το έργο τέχνης σας\uD83D\uDC49\n";
        } else if (language.equals("fi")) {
            // Finnish; escape sequences inside a line stay part of that line and never split it,
            // since only the newline character separates variants.
            message =
                    "Vain yhden askeleen päässä, miksi et jatkaisi? \uD83D\uDECE\n" +
                            "Tuo itsellesi yksityinen aika. 5 minuuttia!\n" +
                            "Älä unohda jatkaa väritystäsi! \uD83D\uDE4C\n" +
                            "Näyttää siltä, \u200B\u200Bettä teillä on jätetty tekemättä.\n" +
                            "Ajattelin, että olet loppunut varastosta❓Ei vielä.\n" +
                            "Valmistat hienon työn. Niin helppoa! \uD83D\uDCA5\n" +
                            "Täydellinen aika viimeistellä taideteoksesi.\uD83D\uDC49\n";
        } else if (language.equals("hi")) {
            // Hindi; the block has seven newline-terminated lines, giving indexes 0 to 6.
            message =
                    "बस एक कदम दूर, जारी क्यों नहीं? \uD83D\uDECE\n" +
                            "अपने आप को एक निजी समय लाओ। 5 मिनट!\n" +
                            "अपना रंग जारी रखना मत भूलना! \uD83D\uDE4C\n" +
                            "ऐसा लगता है कि आपके पास एक काम बाकी है।\n" +
                            "सोचा कि आप अभी तक स्टॉक से बाहर नहीं निकले हैं।❓\n" +
                            "आप बहुत अच्छा काम करेंगे। इतना आसान! \uD83D\uDCA5\n" +
                            "अपनी कलाकृति को पूरा करने का सही समय।\uD83D\uDC49\n";
        } else if (language.equals("hu")) {
            // Hungarian text, matched only by the exact code "hu".
            message =
                    "Csak egy lépésre van, miért nem folytatja? \uD83D\uDECE\n" +
                            "Vegye magát magára. 5 perc!\n" +
                            "Ne felejtsd el folytatni a színezését! \uD83D\uDE4C\n" +
                            "Úgy tűnik, hogy megmaradt egy munkád.\n" +
                            "Gondoltam, hogy elfogyott a készlete❓Még nem.\n" +
                            "Nagyszerű munkát végez. Olyan egyszerű! \uD83D\uDCA5\n" +
                            "Kiváló idő a mű elkészítéséhez.\uD83D\uDC49\n";
        } else if (language.equals("id")) {
            // Indonesian is matched by "id" in this method; "in" falls through to English here.
            message =
                    "Hanya satu langkah lagi, mengapa tidak melanjutkan? \uD83D\uDECE\n" +
                            "Bawa diri Anda waktu pribadi. 5 menit!\n" +
                            "Jangan lupa untuk melanjutkan pewarnaan Anda! \uD83D\uDE4C\n" +
                            "Tampaknya pekerjaan Anda belum selesai.\n" +
                            "Kupikir kamu sudah kehabisan stok❓ Belum.\n" +
                            "Anda akan menyelesaikan pekerjaan yang bagus. Sangat mudah! \uD83D\uDCA5\n" +
                            "Waktu yang tepat untuk menyelesaikan karya seni Anda. \uD83D\uDC49\n";
        } else if (language.equals("it")) {
            // Italian; same seven-line layout, with the last line about finishing the artwork at
            // index 6.
            message =
                    "Solo un passo, perché non continuare? \uD83D\uDECE\n" +
                            "Regalati un momento privato. 5 minuti!\n" +
                            "Non dimenticare di continuare a colorare! \uD83D\uDE4C\n" +
                            "Sembra che tu abbia lasciato un'opera incompiuta.\n" +
                            "Pensavo di aver esaurito le scorte❓Non ancora.\n" +
                            "Finirai un ottimo lavoro. Così facile! \uD83D\uDCA5\n" +
                            "Momento perfetto per terminare la tua opera d'arte\uD83D\uDC49\n";
        } else if (language.equals("ms")) {
            // Malay, matched by "ms"; its lines are separate from the Indonesian block even where
            // the wording is close.
            message =
                    "Hanya satu langkah lagi, mengapa tidak meneruskan? \uD83D\uDECE\n" +
                            "Bawa diri anda sendiri waktu peribadi. 5 minit!\n" +
                            "Jangan lupa untuk meneruskan pewarna anda! \uD83D\uDE4C\n" +
                            "Nampaknya anda mempunyai kerja yang dibatalkan.\n" +
                            "Pemikiran anda telah kehabisan stok❓Tidak lagi.\n" +
                            "Anda akan menyelesaikan pekerjaan yang hebat. Sangat mudah! \uD83D\uDCA5\n" +
                            "Masa yang sempurna untuk menyelesaikan karya seni anda\uD83D\uDC49\n";
        } else if (language.equals("nb")) {
            // Norwegian Bokmål is matched only by "nb"; "no" or "nn" keep the English text.
            message =
                    "Bare et skritt unna, hvorfor ikke fortsette? \uD83D\uDECE\n" +
                            "Ta med deg en privat tid. 5 minutter!\n" +
                            "Ikke glem å fortsette å fargelegge! \uD83D\uDE4C\n" +
                            "Det ser ut til at du har et arbeid som er ugjort.\n" +
                            "Trodde du har gått tom for lager❓Noe enda.\n" +
                            "Du vil fullføre en god jobb. Så lett! \uD83D\uDCA5\n" +
                            "Perfekt tid til å fullføre kunstverket\uD83D\uDC49\n";
        } else if (language.equals("nl")) {
            // Dutch; index 3 gives the line about leaving a work unfinished.
            message =
                    "Slechts een stap verwijderd, waarom niet doorgaan? \uD83D\uDECE\n" +
                            "Breng jezelf een privé-tijd. 5 minuten!\n" +
                            "Vergeet niet door te gaan met kleuren! \uD83D\uDE4C\n" +
                            "Het lijkt erop dat je een werk ongedaan hebt gelaten.\n" +
                            "Dacht dat je voorraad op was❓ Nog niet.\n" +
                            "Je maakt een geweldige klus af. Zo gemakkelijk! \uD83D\uDCA5\n" +
                            "Perfecte tijd om je kunstwerk af te maken.\uD83D\uDC49\n";
        } else if (language.equals("pl")) {
            // Polish; seven lines, trailing newline dropped by split.
            message =
                    "Tylko jeden krok, dlaczego nie kontynuować?\uD83D\uDECE\n" +
                            "Daj sobie czas prywatny. 5 minut!\n" +
                            "Nie zapomnij kontynuować kolorowania! \uD83D\uDE4C\n" +
                            "Wygląda na to, że masz niewykonaną pracę.\n" +
                            "Myślałem, że zabrakło Ci zapasów. ❓Jeszcze nie.\n" +
                            "Skończysz świetną robotę. Tak łatwo! \uD83D\uDCA5\n" +
                            "Idealny czas na dokończenie dzieła. \uD83D\uDC49\n";
        } else if (language.equals("sv")) {
            // Swedish, matched only by the lowercase code "sv".
            message =
                    "Bara ett steg bort, varför inte fortsätta? \uD83D\uDECE\n" +
                            "Ta med dig en privat tid. 5 minuter!\n" +
                            "Glöm inte att fortsätta måla! \uD83D\uDE4C\n" +
                            "Det verkar som om du har återställt ett arbete.\n" +
                            "Trodde att du är slut på lager❓Inte ännu.\n" +
                            "Du kommer att avsluta ett bra jobb. Så lätt!\uD83D\uDCA5\n" +
                            "Perfekt tid att avsluta ditt konstverk\uD83D\uDC49\n";
        } else if (language.equals("th")) {
            // Thai words are not separated by spaces, but splitting looks only at the newline
            // character, so each visual line is still one variant.
            message =
                    "ออกไปเพียงขั้นตอนเดียวทำไมไม่ดำเนินการต่อ?\uD83D\uDECE\n" +
                            "ให้เวลาส่วนตัวกับตัวเอง 5 นาที!\n" +
                            "อย่าลืมทำสีต่อไป! \uD83D\uDE4C\n" +
                            "ดูเหมือนว่าคุณมีงานที่เลิกทำแล้ว\n" +
                            "คิดว่าคุณหมดสต็อกแล้ว❓ยังไม่มี\n" +
                            "คุณจะได้งานที่ยอดเยี่ยม ง่ายมาก!\uD83D\uDCA5\n" +
                            "เวลาที่เหมาะที่สุดในการทำงานศิลปะของคุณให้เสร็จ\uD83D\uDC49\n";
        } else if (language.equals("tr")) {
            // Turkish; the check is equals, not equalsIgnoreCase, so "TR" gets the English block.
            message =
                    "Sadece bir adım öteye, neden devam etmiyorsun?\uD83D\uDECE\n" +
                            "Kendine özel bir zaman ayır. 5 dakika!\n" +
                            "Boyamaya devam etmeyi unutma!\uD83D\uDE4C\n" +
                            "Anlaşılan geri kalan bir işin var.\n" +
                            "Stoklar tükendi sanıyordum.❓Henüz değil.\n" +
                            "Harika bir işi bitireceksin. Çok kolay!\uD83D\uDCA5\n" +
                            "Resminizi bitirmek için mükemmel zaman.\uD83D\uDC49\n";
        } else if (language.equals("uk")) {
            // Ukrainian uses the language code "uk"; a country code such as "ua" would not match
            // and would keep the English text.
            message =
                    "Всього за крок, чому б не продовжити? \uD83D\uDECE\n" +
                            "Візьміть собі приватний час. 5 хвилин!\n" +
                            "Не забудьте продовжити розфарбовування! \uD83D\uDE4C\n" +
                            "Здається, що у вас робота залишилася незавершеною.\n" +
                            "Думав, що у вас закінчилося запас❓ Ще немає.\n" +
                            "Ви закінчите чудову роботу. Так просто! \uD83D\uDCA5\n" +
                            "Ідеальний час для закінчення твору мистецтва.\uD83D\uDC49\n";
        } else if (language.equals("vi")) {
            // Last branch of the chain. Any code not matched above leaves message as the English
            // text when the split runs.
            message =
                    "Chỉ còn một bước nữa, tại sao không tiếp tục? \uD83D\uDECE\n" +
                            "Mang lại cho mình một thời gian riêng tư. 5 phút!\n" +
                            "Đừng quên tiếp tục tô màu của bạn! \uD83D\uDE4C\n" +
                            "Dường như bạn có một tác phẩm còn sót lại.\n" +
                            "Nghĩ rằng bạn đã hết hàng.❓Chưa có.\n" +
                            "Bạn sẽ hoàn thành một công việc tuyệt vời. Thật dễ dàng!\uD83D\uDCA5\n" +
                            "Thời gian hoàn hảo để hoàn thành tác phẩm nghệ thuật của bạn.\uD83D\uDC49\n";
        }

        // each line is one message variant; index picks the line
        return message.split("\n")[index];

    }

    /**
     * Returns one of seven prompts about today's new picture. It uses a String switch, and each
     * case returns directly, so there is no fall-through between languages and no variable shared
     * between cases. Switching on a String calls hashCode, so a null language throws
     * NullPointerException. Any code not listed, including "en" and region-qualified tags like
     * "pt-BR", reaches the English default.
     */
    public static String getDailyImageHint(Resources res, String language, int index) {

        // each line is one message variant; index picks the line
        switch (language) {
            // Each case builds its block, splits it and indexes it in one expression, so an index
            // outside 0 to 6 throws ArrayIndexOutOfBoundsException inside the case rather than
            // trying another language. None of the blocks in this switch ends with a newline.
            case "pt": {
                // Example: index 0 returns "Oi, você ainda não tem a imagem de hoje." and index 6
                // returns the closing question about the new picture.
                return ("Oi, você ainda não tem a imagem de hoje.\n" +
                        "Adivinha que nova imagem você terá hoje❓\n" +
                        "Toque para colorir e relaxar!\uD83C\uDF40\uD83C\uDF38\n" +
                        "Você não pode perder esta imagem de hoje! \uD83D\uDC49\n" +
                        "Sinta-se entediado? Você precisa de um pouco de cor.\uD83D\uDE1C\n" +
                        "Novas imagens estão agora disponíveis. Hora de colorir!\n" +
                        "Você já pintou a nova foto hoje?").split("\n")[index];
            }


            // Spanish keeps the English order: index 5 is the line announcing that new images are
            // available.
            case "es": {

                return ("Hola, todavía no tienes la imagen de hoy.\n" +
                        "Adivina qué NUEVA imagen obtendrás hoy❓\n" +
                        "¡Toca para colorear y relajarte! \uD83C\uDF40\uD83C\uDF38\n" +
                        "¡No te puedes perder esta imagen de hoy! \uD83D\uDC49\n" +
                        "¿Sentirse aburrido? Necesitas un poco de color.\uD83D\uDE1C\n" +
                        "Nuevas imágenes ya están disponibles. ¡Hora de colorear!\n" +
                        "¿Has coloreado la nueva imagen hoy?").split("\n")[index];
            }

            // Russian, reached only by the exact string "ru".
            case "ru": {

                return ("Привет, у тебя еще нет сегодняшнего изображения.\n" +
                        "Угадай, какой НОВЫЙ образ ты получишь сегодня❓\n" +
                        "Нажмите, чтобы раскрасить и расслабиться! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Вы не можете пропустить это изображение сегодня! \uD83D\uDC49\n" +
                        "Скучно? Тебе нужен цвет.\uD83D\uDE1C\n" +
                        "Новые изображения теперь доступны. Время раскрашивать!\n" +
                        "Вы раскрасили новую картину сегодня?").split("\n")[index];
            }


            // German; index 4 is the line about feeling bored and needing color.
            case "de": {

                return ("Hallo, du hast das heutige Bild noch nicht.\n" +
                        "Rate mal, welches NEUE Bild du heute bekommst❓\n" +
                        "Zum Färben und Entspannen antippen! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Sie können dieses Bild von heute nicht verfehlen!\uD83D\uDC49\n" +
                        "Sich gelangweilt fühlen? Du brauchst Farbe.\uD83D\uDE1C\n" +
                        "Neue Bilder sind jetzt verfügbar. Zeit zu färben!\n" +
                        "Hast du das neue Bild heute gefärbt?").split("\n")[index];
            }


            // Like the continue reminders, the Chinese blocks here use their own wording, so an
            // index gives a position rather than a direct translation of the English line.
            case "zh-Hans": {

                return ("你想画的，这里都有。\uD83D\uDE0E\n" +
                        "神秘新图已送达，快来揭晓吧！\uD83D\uDC40\n" +
                        "今日份新图已送达，一起填走大鸭梨！\uD83D\uDE0C\n" +
                        "每天都有新图片，每天都有新感觉！\n" +
                        "好无聊哦，给我点颜色看看！\uD83C\uDFA8\n" +
                        "是谁的小手手，还没有点开新图片？\uD83D\uDC49\n" +
                        "新图驾到，快来填它！\uD83D\uDCA8").split("\n")[index];
            }


            // Traditional Chinese again needs the full tag "zh-Hant-TW". Its lines follow the
            // zh-Hans case one for one.
            case "zh-Hant-TW": {

                return ("你想畫的，這裡都有。 \uD83D\uDE0E\n" +
                        "神秘新圖已送達，快來揭曉吧！\uD83D\uDC40\n" +
                        "今日份新圖已送達，一起填走大鴨梨！\uD83D\uDE0C\n" +
                        "每天都有新圖片，每天都有新感覺！\n" +
                        "好無聊哦，給我點顏色看看！\uD83C\uDFA8\n" +
                        "是誰的小手手，還沒有點開新圖片？\uD83D\uDC49\n" +
                        "新圖駕到，快來填它！\uD83D\uDCA8").split("\n")[index];
            }

            // Arabic; the second line carries no question-mark symbol, but this does not affect
            // the split, which still yields seven elements.
            case "ar": {

                return ("مرحبًا ، لم تحصل على صورة اليوم بعد.\n" +
                        "تخمين ما صورة جديدة ستحصل اليوم\n" +
                        "اضغط على اللون والاسترخاء! \uD83C\uDF40\uD83C\uDF38\n" +
                        "لا يمكنك تفويت هذه الصورة اليوم!\uD83D\uDC48\n" +
                        "اشعر بالملل؟ أنت بحاجة إلى بعض الألوان\uD83D\uDE1C\n" +
                        "الصور الجديدة متاحة الآن. الوقت للون!\n" +
                        "هل تلوين الصورة الجديدة اليوم؟").split("\n")[index];
            }


            // Japanese; seven lines, with the last one being a question and carrying no symbol.
            case "ja": {

                return ("こんにちは、あなたはまだ今日の画像を持っていません。\n" +
                        "今日どのような新しい画像が得られるか推測してください❓\n" +
                        "タップして色を付けてリラックス！\uD83C\uDF40\uD83C\uDF38\n" +
                        "今日のこの画像を見逃すことはできません！\uD83D\uDC49\n" +
                        "退屈を感じますか？色が必要です。\uD83D\uDE1C\n" +
                        "新しい画像が利用可能になりました。着色する時間！\n" +
                        "今日、新しい絵に色をつけましたか？").split("\n")[index];
            }


            // Korean, matched by "ko"; index 2 is the tap-to-color line.
            case "ko": {

                return ("안녕하세요, 오늘 이미지가 없습니다.\n" +
                        "오늘 어떤 새 이미지를 얻을지 맞춰보세요 ❓\n" +
                        "색칠하고 휴식을 취하십시오! \uD83C\uDF40\uD83C\uDF38\n" +
                        "오늘의 이미지를 놓치지 마세요!\uD83D\uDC49\n" +
                        "심심해? 당신은 약간의 색이 필요합니다 .\uD83D\uDE1C\n" +
                        "이제 새로운 이미지를 사용할 수 있습니다. 색칠 시간!\n" +
                        "오늘 새 그림을 색칠 했습니까?").split("\n")[index];
            }


            // Hindi; the doubled exclamation mark on the third line is part of the text and does
            // not change the line count.
            case "hi": {

                return ("नमस्ते, आपको आज की छवि अभी तक नहीं मिली है।\n" +
                        "आप आज क्या मिलेगा नई छवि लगता है❓\n" +
                        "रंग पर टैप करें और आराम करें!!\uD83C\uDF40\uD83C\uDF38\n" +
                        "आप आज की इस छवि को याद नहीं कर सकते हैं! \uD83D\uDC49\n" +
                        "ऊब महसूस करना? आपको कुछ रंग चाहिए\uD83D\uDE1C\n" +
                        "अब नई छवियां उपलब्ध हैं। रंग करने का समय!\n" +
                        "क्या आपने आज नई तस्वीर बनाई है?").split("\n")[index];
            }


            // French; the second line has no trailing question-mark symbol, unlike English, and
            // still counts as one variant.
            case "fr": {

                return ("Bonjour, vous n'avez pas encore l'image d'aujourd'hui.\n" +
                        "Devinez quelle nouvelle image vous obtiendrez aujourd'hui\n" +
                        "Touchez pour colorier et vous détendre!\uD83C\uDF40\uD83C\uDF38\n" +
                        "Vous ne pouvez pas manquer cette image d'aujourd'hui! \uD83D\uDC49\n" +
                        "Je m'ennuie? Tu as besoin de couleur.\uD83D\uDE1C\n" +
                        "De nouvelles images sont maintenant disponibles. Temps de colorier!\n" +
                        "Avez-vous coloré la nouvelle image aujourd'hui?").split("\n")[index];
            }

            // Indonesian is matched here by "in". The code "id", which getContinueReminder uses,
            // reaches the default English text in this switch.
            case "in": {

                return ("Hai, Anda belum mendapatkan gambar hari ini.\n" +
                        "Coba tebak gambar BARU yang akan Anda dapatkan hari ini❓\n" +
                        "Ketuk untuk mewarnai dan rileks! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Anda tidak dapat melewatkan gambar hari ini! \uD83D\uDC49\n" +
                        "Merasa bosan? Anda butuh warna .\uD83D\uDE1C\n" +
                        "Gambar baru sekarang tersedia. Waktu untuk warna!\n" +
                        "Sudahkah Anda mewarnai gambar baru hari ini?").split("\n")[index];
            }

            // Malay, matched by "ms", is kept separate from the Indonesian case above.
            case "ms": {

                return ("Hai, anda belum mendapat imej hari ini.\n" +
                        "Tebak apa imej BARU yang akan anda dapatkan hari ini❓\n" +
                        "Ketik untuk warna dan berehat! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Anda tidak boleh ketinggalan imej hari ini! \uD83D\uDC49\n" +
                        "Berasa bosan? Anda memerlukan beberapa warna\uD83D\uDE1C\n" +
                        "Imej baru kini tersedia. Masa untuk warna!\n" +
                        "Adakah anda menghiasi gambar baru hari ini?").split("\n")[index];
            }

            // Thai; splitting uses only the newline, so lines without spaces are unaffected.
            case "th": {

                return ("สวัสดีคุณยังไม่ได้รับภาพของวันนี้\n" +
                        "เดาว่าคุณจะได้รับภาพใหม่ในวันนี้❓\n" +
                        "แตะเพื่อระบายสีและผ่อนคลาย! \uD83C\uDF40\uD83C\uDF38\n" +
                        "วันนี้คุณไม่ควรพลาดภาพนี้! \uD83D\uDC49\n" +
                        "รู้สึกเบื่อ? คุณต้องมีสี\uD83D\uDE1C\n" +
                        "ภาพใหม่พร้อมใช้งานแล้ว ใช้เวลาในการสี!\n" +
                        "วันนี้คุณมีภาพสีใหม่หรือไม่?").split("\n")[index];
            }

            // Greek, matched by "el"; seven lines with the final question at index 6.
            case "el": {

                return ("Γεια σας, δεν έχετε ακόμα την εικόνα της ημέρας.\n" +
                        "Μαντέψτε τι ΝΕΑ εικόνα θα πάρετε σήμερα❓\n" +
                        "Πατήστε για να χρωματίσετε και να χαλαρώσετε!\uD83C\uDF40\uD83C\uDF38\n" +
                        "Δεν μπορείτε να χάσετε αυτήν την εικόνα του σήμερα!\uD83D\uDC49\n" +
                        "Βαριέμαι? Χρειάζεστε κάποιο χρώμα\uD83D\uDE1C\n" +
                        "Οι νέες εικόνες είναι τώρα διαθέσιμες. Χρόνος στο χρώμα!\n" +
                        "Έχετε χρωματιστεί τη νέα εικόνα σήμερα;").split("\n")[index];
            }

            // Finnish; index 1 is the guess-the-new-image line.
            case "fi": {

                return ("Hei, et ole vielä saanut tänään kuvaa.\n" +
                        "Arvaa mitä uutta kuvaa saat tänään❓\n" +
                        "Napauta värittääksesi ja rentoutuaksesi! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Et voi unohtaa tätä kuvaa tänään! \uD83D\uDC49\n" +
                        "Olla tylsää? Tarvitset väriä.\uD83D\uDE1C\n" +
                        "Uudet kuvat ovat nyt saatavana. Aika väriä!\n" +
                        "Oletko värittänyt uutta kuvaa tänään?").split("\n")[index];
            }

            // Hungarian, reached only by the exact code "hu".
            case "hu": {

                return ("Helló, még nem kapta meg a mai képet.\n" +
                        "Találd ki, milyen új képet fog kapni ma❓\n" +
                        "Koppintson a színezésre és a pihenésre! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Nem hagyhatja ki ezt a mai képet! \uD83D\uDC49\n" +
                        "Unatkozni? Szüksége van valamilyen színre\uD83D\uDE1C\n" +
                        "Új képek már elérhetők. Ideje színezni!\n" +
                        "Megfestette az új képet ma?").split("\n")[index];
            }

            // Italian; same seven-line order as the English default.
            case "it": {

                return ("Ciao, non hai ancora l'immagine di oggi.\n" +
                        "Indovina quale NUOVA immagine otterrai oggi❓\n" +
                        "Tocca per colorare e rilassarti! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Non puoi perdere questa immagine di oggi! \uD83D\uDC49\n" +
                        "Sentirsi annoiato? Hai bisogno di un po 'di colore\uD83D\uDE1C\n" +
                        "Nuove immagini sono ora disponibili. È tempo di colorare!\n" +
                        "Hai colorato la nuova foto oggi?").split("\n")[index];
            }

            // Norwegian Bokmål by "nb" only; "no" reaches the default case.
            case "nb": {

                return ("Hei, du har ikke fått dagens image ennå.\n" +
                        "Gjett hvilket nytt bilde du får i dag❓\n" +
                        "Trykk for å fargelegge og slappe av! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Du kan ikke gå glipp av dette bildet av i dag! \uD83D\uDC49\n" +
                        "Å kjede seg? Du trenger litt farge.\uD83D\uDE1C\n" +
                        "Nye bilder er nå tilgjengelige. På tide å fargelegge!\n" +
                        "Har du farget det nye bildet i dag?").split("\n")[index];
            }

            // Dutch; index 5 announces that new images are available.
            case "nl": {

                return ("Hallo, je hebt nog geen afbeelding van vandaag.\n" +
                        "Raad eens welk NIEUW beeld je vandaag krijgt❓\n" +
                        "Tik om te kleuren en te ontspannen! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Je mag dit beeld van vandaag niet missen! \uD83D\uDC49\n" +
                        "Verveeld voelen? Je hebt wat kleur nodig\uD83D\uDE1C\n" +
                        "Nieuwe afbeeldingen zijn nu beschikbaar. Tijd om te kleuren!\n" +
                        "Heb je de nieuwe foto vandaag gekleurd?").split("\n")[index];
            }

            // Polish; seven lines, no trailing newline.
            case "pl": {

                return ("Cześć, nie masz jeszcze dzisiejszego obrazka.\n" +
                        "Zgadnij, jaki NOWY obrazek dostaniesz dzisiaj❓\n" +
                        "Dotknij, aby kolorować i się zrelaksować! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Nie możesz przegapić dzisiejszego obrazka! \uD83D\uDC49\n" +
                        "Nudzisz się? Potrzebujesz trochę koloru.\uD83D\uDE1C\n" +
                        "Nowe obrazki są już dostępne. Czas kolorować!\n" +
                        "Czy pokolorowałeś już dzisiaj nowy obrazek?").split("\n")[index];
            }

            // Swedish, matched by "sv".
            case "sv": {

                return ("Hej, du har inte fått dagens bild än.\n" +
                        "Gissa vilken NY bild du får idag❓\n" +
                        "Knacka för att färga och slappna av! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Du kan inte missa den här bilden av idag! \uD83D\uDC49\n" +
                        "Känna sig uttråkad? Du behöver lite färg.\uD83D\uDE1C\n" +
                        "Nya bilder finns nu tillgängliga. Dags att färga!\n" +
                        "Har du färgat den nya bilden idag?").split("\n")[index];
            }

            // Turkish; case-sensitive match, so "TR" goes to the default.
            case "tr": {

                return ("Selam, henüz bugünün resmine sahip değilsin.\n" +
                        "Bil bakalım bugün alacağın yeni resim ne❓\n" +
                        "Renklendirmek ve rahatlamak için dokunun!\uD83C\uDF40\uD83C\uDF38\n" +
                        "Bugünün bu görüntüsünü kaçıramazsınız!\uD83D\uDC49\n" +
                        "Sıkıldın mı? Biraz renk lazım.\uD83D\uDE1C\n" +
                        "Yeni resimler artık hazır. Renklendirme zamanı!\n" +
                        "Yeni resmi bugün boyadın mı?").split("\n")[index];
            }

            // Vietnamese, matched by "vi"; seven lines.
            case "vi": {

                return ("Xin chào, bạn chưa có hình ảnh ngày hôm nay.\n" +
                        "Đoán xem hình ảnh MỚI bạn sẽ nhận được hôm nay❓\n" +
                        "Nhấn để tô màu và thư giãn!\uD83C\uDF40\uD83C\uDF38\n" +
                        "Bạn không thể bỏ lỡ hình ảnh của ngày hôm nay!\uD83D\uDC49\n" +
                        "Cảm thấy chán? Bạn cần một số màu sắc.\uD83D\uDE1C\n" +
                        "Hình ảnh mới hiện có sẵn. Thời gian để tô màu!\n" +
                        "Bạn đã tô màu cho bức tranh mới ngày hôm nay?").split("\n")[index];
            }

            // Ukrainian, matched by "uk"; it is the last explicit case before the default.
            case "uk": {

                return ("Привіт, у тебе ще немає сьогоднішнього зображення.\n" +
                        "Угадайте, яке НОВЕ зображення ви отримаєте сьогодні❓\n" +
                        "Торкніться кольору, щоб розслабитися! \uD83C\uDF40\uD83C\uDF38\n" +
                        "Ви не можете пропустити це зображення сьогодні! \uD83D\uDC49\n" +
                        "Відчуваєте нудьгу? Вам потрібно трохи кольору.\uD83D\uDE1C\n" +
                        "Зараз доступні нові зображення. Час за кольором!\n" +
                        "Ви сьогодні розфарбували нову картину?").split("\n")[index];
            }

            // Catches every code not listed above, so any unrecognised or empty code still yields
            // an English line rather than an exception, as long as the index is in range.
            default: {
                // English example: index 3 returns the "You cannot miss this image of today!" line
                // with its trailing symbol, and index 6 returns "Have you colored the new picture
                // today?".
                return ("Hi, you haven't got today's image yet.\n" +
                        "Guess what NEW image you will get today❓\n" +
                        "Tap to color and relax!\uD83C\uDF40\uD83C\uDF38\n" +
                        "You cannot miss this image of today!\uD83D\uDC49\n" +
                        "Feel bored? You need some color.\uD83D\uDE1C\n" +
                        "New images are now available. Time to color!\n" +
                        "Have you colored the new picture today?").split("\n")[index];

            }
        }

    }


    /**
     * Returns the same resource value as the first getAppName. This overload takes Resources
     * first, matching getDailyImageHint's order. The two signatures differ in parameter order,
     * (String, Resources, int) versus (Resources, String, int), so Java picks the overload from
     * the argument order without ambiguity.
     */
    public static String getAppName(Resources res, String language, int index) {

        // Same lookup as the other overload; language and index never affect the returned text.
        return res.getString(R.string.pbn_app_name);
    }


}
