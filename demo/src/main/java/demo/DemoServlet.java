package demo;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Demo Servlet with a mock method and necessary compile-time
 * dependencies.
 * </p>
 *
 */
public class DemoServlet {
    /**
     * <p>
     * Saves "testparam" request parameter to the session. Also sets a cookie and
     * doesn't redirect.
     * </p>
     *
     * @param request  assuming there's "testparam" parameter here, we want to save it in the session
     * @param response we also set a cookie and don't redirect
     */
    public void saveToSession(HttpServletRequest request, HttpServletResponse response) {
        // getParameter returns null when "testparam" is absent, and storing null removes the
        // attribute.
        String value = request.getParameter("testparam");
        // getSession() creates a session if the request has none.
        request.getSession().setAttribute("testAttribute", value);
        response.addCookie(new Cookie("initialized", "true"));
    }
}
