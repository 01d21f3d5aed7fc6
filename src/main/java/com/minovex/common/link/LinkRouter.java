/*
 * Process-wide registry that maps each handler type to one handler instance, built on the first
 * getInstance call. resolve only parses, while dispatch parses and posts through handle and
 * discards handle's result. The router also keeps a one-slot pending link and a paused flag, which
 * are set and read by callers.
 */
package com.minovex.common.link;

import java.util.HashMap;
import java.util.Map;

public class LinkRouter {


    private Map<String, DeepLinkHandler> handlers;
    private LinkData pending;
    private boolean paused;

    /**
     * An unregistered handler type is a silent no-op.
     */
    public void dispatch(String handlerType, Object linkO) {
        DeepLinkHandler linkHandler = handlers.get(handlerType);
        if (linkHandler != null) {
            linkHandler.handle(linkO);
        }
    }


    /**
     * Returns null for an unregistered type or for a link the handler rejects, without posting any
     * event.
     */
    public LinkData resolve(String handlerType, Object linkO) {
        DeepLinkHandler linkHandler = handlers.get(handlerType);
        if (linkHandler == null) {
            return null;
        }

        return linkHandler.parse(linkO);
    }

    private static LinkRouter instance;

    public static LinkRouter getInstance() {
        if (instance == null) {
            synchronized (LinkRouter.class) {
                instance = new LinkRouter();
            }
        }
        return instance;
    }

    private LinkRouter() {
        handlers = new HashMap<>();
        handlers.put(DeepLinkHandler.DEEP_LINK, new UriLinkHandler());
        handlers.put(DeepLinkHandler.BANNER, new BannerLinkHandler());
        handlers.put(DeepLinkHandler.FLEXIBLE, new FlexibleLinkHandler());
        handlers.put(DeepLinkHandler.PUSH, new PushLinkHandler());
    }

    /**
     * Hands out the pending link once; later calls return null until setPending stores another.
     */
    public LinkData takePending() {
        LinkData data = pending;
        pending = null;
        return data;
    }

    public void setPending(LinkData linkData) {
        pending = linkData;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
