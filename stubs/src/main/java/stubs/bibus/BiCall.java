// Stand-in for the BI server's handling of one request: its CAM session and its response biBusHeader.
package stubs.bibus;

import java.util.ArrayList;
import java.util.List;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.CAMException;
import com.norbevia.developer.schemas.bibus._3.CAMPassport;
import com.norbevia.developer.schemas.bibus._3.CookieVar;
import com.norbevia.developer.schemas.bibus._3.DisplayObject;
import com.norbevia.developer.schemas.bibus._3.PromptInfo;
import com.norbevia.developer.schemas.bibus._3.PromptOption;

/**
 * One call to the BI server. Its session is found from the passport in the request's biBusHeader
 * (CAM passport or the cam_passport cookie of hdrSession), else the one the client's stub kept;
 * without one it logs on anonymously when the server allows that. The response header carries the
 * session's passport, or the CAM exception of a fault (with the namespaces to log on to).
 */
public class BiCall {
    private final BiServer server;
    private final BiRequest request;
    private String passport;
    private ContentStore.Node account;
    private BiFault fault;

    BiCall(BiServer server, BiRequest request) {
        this.server = server;
        this.request = request;
    }

    public BiServer server() {
        return server;
    }

    /** The biBusHeader that the client sent, or null. */
    public BiBusHeader requestHeader() {
        return request.header instanceof BiBusHeader ? (BiBusHeader) request.header : null;
    }

    /** The account of the caller's session, logging on anonymously if allowed; a CAM fault if none. */
    public ContentStore.Node account() throws BiFault {
        if (account != null) {
            return account;
        }
        String p = headerPassport();
        if (p == null) {
            p = request.sessionPassport;
        }
        if (p != null) {
            ContentStore.Node a = server.session(p);
            if (a == null) {
                throw new BiFault("The CAM passport is not valid or has expired.", "camAuthUserRecoverable");
            }
            passport = p;
            account = a;
            return a;
        }
        passport = server.logonAnonymous();
        account = server.session(passport);
        return account;
    }

    private String headerPassport() {
        BiBusHeader h = requestHeader();
        if (h == null) {
            return null;
        }
        if (h.getCAM() != null && h.getCAM().getCAMPassport() != null && h.getCAM().getCAMPassport().getId() != null) {
            return h.getCAM().getCAMPassport().getId();
        }
        if (h.getHdrSession() != null && h.getHdrSession().getCookieVars() != null) {
            for (CookieVar c : h.getHdrSession().getCookieVars()) {
                if (c != null && "cam_passport".equals(c.getName())) {
                    return c.getValue();
                }
            }
        }
        return null;
    }

    /** Logs on with a credential's namespace, user and password; the session replaces the call's. */
    public void logon(String namespace, String user, String password) throws BiFault {
        passport = server.logon(namespace == null ? "" : namespace, user, password);
        account = server.session(passport);
    }

    /** Logs on as the account of the trusted credential at this search path; the session replaces the call's. */
    public void logonWithCredential(String credentialPath) throws BiFault {
        passport = server.logonWithCredential(credentialPath);
        account = server.session(passport);
    }

    public void logoff() throws BiFault {
        account();
        server.logoff(passport);
        passport = null;
        account = null;
    }

    String passport() {
        return passport;
    }

    void fault(BiFault f) {
        fault = f;
    }

    BiBusHeader responseHeader() {
        BiBusHeader h = new BiBusHeader();
        CAM cam = new CAM();
        h.setCAM(cam);
        if (passport != null) {
            CAMPassport p = new CAMPassport();
            p.setId(passport);
            cam.setCAMPassport(p);
        }
        if (fault != null && fault.getCamErrorCode() != null) {
            CAMException e = new CAMException();
            e.setErrorCodeString(fault.getCamErrorCode());
            List<PromptOption> options = new ArrayList<>();
            for (String ns : server.namespaces()) {
                PromptOption o = new PromptOption();
                o.setId(ns);
                o.setValue(ns);
                options.add(o);
            }
            DisplayObject d = new DisplayObject();
            d.setName("CAMNamespace");
            d.setPromptOptions(options.toArray(new PromptOption[0]));
            PromptInfo info = new PromptInfo();
            info.setDisplayObjects(new DisplayObject[] {d});
            e.setPromptInfo(info);
            cam.setException(e);
        }
        return h;
    }
}
