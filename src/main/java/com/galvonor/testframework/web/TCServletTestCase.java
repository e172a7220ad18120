package com.galvonor.testframework.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.cactus.ServletTestCase;

/**
 * This class is the base class for the Cactus servlet tests of the framework. It gives the
 * test methods, which run inside the container, the request, response and session of the
 * Cactus ServletTestCase through getters.
 *
 * @see org.apache.cactus.ServletTestCase
 */
public abstract class TCServletTestCase extends ServletTestCase {

    /**
     * The default constructor.
     */
    public TCServletTestCase() {
        super();
    }

    /**
     * Creates a test case with the given name.
     *
     * @param name - the name of the test case.
     */
    public TCServletTestCase(String name) {
        super(name);
    }

    /**
     * Returns the request of the current test, as Cactus made it on the server side.
     *
     * @return the request.
     */
    public HttpServletRequest getRequest() {
        return this.request;
    }

    /**
     * Returns the response of the current test.
     *
     * @return the response.
     */
    public HttpServletResponse getResponse() {
        return this.response;
    }

    /**
     * Returns the session of the current test.
     *
     * @return the session.
     */
    public HttpSession getSession() {
        return this.session;
    }
}
