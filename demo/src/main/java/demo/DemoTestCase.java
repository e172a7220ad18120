package demo;

import com.galvonor.testframework.web.TCServletTestCase;

import org.apache.cactus.WebRequest;
import org.apache.cactus.WebResponse;

/**
 * <p>
 * Demo TestCase showing basic Cactus usage.
 * </p>
 *
 */
public class DemoTestCase extends TCServletTestCase {
    /**
     * <p>
     * Adds "testparam" parameter to client request.
     * </p>
     *
     * @param request the {@code WebRequest} to be sent to the server
     */
    public void beginSaveToSessionOK(WebRequest request) {
        // call the servlet like the client would
        request.addParameter("testparam", "it works!");
    }

    /**
     * <p>
     * Verifies that saveToSession() method of {@link DemoServlet} instance stores the attribute with the specified
     * name in session.
     * </p>
     *
     */
    public void testSaveToSessionOK() {
        // saveToSession() has to act the same way as it is deployed in servlet container:
        // get parameters from request, save attributes to session and add cookies to response
        new DemoServlet().saveToSession(this.getRequest(), this.getResponse());
        // The expected value must match what beginSaveToSessionOK adds, since Cactus pairs begin,
        // test and end methods by the shared name suffix.
        assertEquals("attribute not written to session",
                "it works!",
                this.getSession().getAttribute("testAttribute"));
    }

    /**
     * <p>
     * Verifies that invocation of saveToSession() method of {@link DemoServlet} instance will set the response cookie.
     * </p>
     *
     * @param theResponse the {@code WebResponse} instance returned by the server after the method under
     *                    test has been executed
     */
    public void endSaveToSessionOK(WebResponse theResponse) {
        // Runs on the client after the server-side test; the cookie name and value must match
        // those DemoServlet adds to the response.
        assertEquals("response cookie not set", "true", theResponse.getCookie("initialized").getValue());
    }
}
