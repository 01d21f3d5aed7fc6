package com.minovex.debug.httpserver;

/**
 * The debug server's page: shows the content stored for {path} (TEXTS) in an editable box and
 * posts the edited text back to the same path as the form field "content".
 */
public class HtmlTemplate {

    public static final String TEMPLATE = "<!DOCTYPE html>\n"
            + "<html>\n"
            + "<head><meta charset=\"UTF-8\"><title>{path}</title></head>\n"
            + "<body>\n"
            + "<h3>{path}</h3>\n"
            + "<form method=\"post\" action=\"{path}\">\n"
            + "<textarea name=\"content\" rows=\"30\" cols=\"100\">TEXTS</textarea><br>\n"
            + "<input type=\"submit\" value=\"Save\">\n"
            + "</form>\n"
            + "</body>\n"
            + "</html>\n";
}
