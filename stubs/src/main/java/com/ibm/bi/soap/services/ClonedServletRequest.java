// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): a request whose cookies and
// headers are copied when it is made, so work that outlives the request (tasks) still has them; its cookies
// can be replaced (a cloned passport).
package com.ibm.bi.soap.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class ClonedServletRequest extends HttpServletRequestWrapper {
    private Cookie[] cookies;
    private final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public ClonedServletRequest(HttpServletRequest request) {
        super(request);
        Cookie[] c = request.getCookies();
        this.cookies = c == null ? null : c.clone();
        Enumeration<String> names = request.getHeaderNames();
        while (names != null && names.hasMoreElements()) {
            String name = names.nextElement();
            headers.put(name, Collections.list(request.getHeaders(name)));
        }
    }

    @Override
    public Cookie[] getCookies() {
        return cookies == null ? null : cookies.clone();
    }

    public void setCookies(Cookie[] cookies) {
        this.cookies = cookies == null ? null : cookies.clone();
        StringBuilder sb = new StringBuilder();
        for (Cookie c : cookies == null ? new Cookie[0] : cookies) {
            sb.append(sb.length() == 0 ? "" : "; ").append(c.getName()).append('=').append(c.getValue());
        }
        headers.put("Cookie", new ArrayList<>(Collections.singletonList(sb.toString())));
    }

    @Override
    public String getHeader(String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    @Override
    public Enumeration<String> getHeaders(String name) {
        List<String> v = headers.get(name);
        return Collections.enumeration(v == null ? Collections.<String>emptyList() : v);
    }

    @Override
    public Enumeration<String> getHeaderNames() {
        return Collections.enumeration(new LinkedHashMap<>(headers).keySet());
    }
}
