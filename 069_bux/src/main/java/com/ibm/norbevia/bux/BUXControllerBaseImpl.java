package com.ibm.norbevia.bux;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;

import org.osgi.framework.ServiceReference;

/**
 * All BUXController implementations based on this class get the ability to handle a request by
 * delegating output rendering to the views registered for the controller.<br>
 * <br>
 *
 */
public abstract class BUXControllerBaseImpl extends BUXServiceBase implements BUXController
{
    /**
     * Returns the url path this controller handles; must be implemented by
     * all inheriting classes!
     */
    public abstract String getUrlPath();

    public BUXView getView(String viewType)
    {
        BUXView result = null;
        // Only views registered under this controller's own name are searched; null comes back
        // when none match.
        ServiceReference[] views = BUXBundleActivator.getBUXViews(getServiceName(), viewType);
        if (views != null && views.length > 0)
        {
            // Just pick the first one
            result = BUXBundleActivator.getViewForServiceReference(views[0]);
        }
        return result;
    }

    public BUXModel getModel()
    {
        BUXModel result = null;
        ServiceReference[] models = BUXBundleActivator.getBUXModels(getServiceName());
        if (models != null && models.length > 0)
        {
            // Just pick the first one
            result = BUXBundleActivator.getModelForServiceReference(models[0]);
        }
        return result;
    }

    protected String getViewType(RequestInformation requestInfo)
    {
        String viewType = null;
        // Only the first value of a repeated viewtype parameter is used.
        String[] param = requestInfo.getParameters().get(BUXConstants.URL_PARAM_VIEWTYPE);
        if (param != null && param.length > 0)
        {
            // A type with no registered BUXViewType service gives null, which sends the request to
            // the default view.
            ServiceReference[] sr = BUXBundleActivator.getBUXViewType(param[0]);
            if (sr != null && sr.length > 0)
            {
                // Only accept view types that have a registered BUXViewType service
                viewType = param[0];
            }
        }
        return viewType;
    }

    public ResponseInformation mvcHandleRequest(RequestInformation requestInfo)
    {
        BUXView view = null;
        String viewType = getViewType(requestInfo);
        if (viewType == null)
        {
            // Set to default view when ViewType isn't found
            view = getView("dhtml");
            
            // If we can't find the default ensure we pick another view if possible!
            if (view == null)
            {
                ServiceReference[] viewRefs = BUXBundleActivator.getBUXViews(getServiceName(), null);
                if (viewRefs != null && viewRefs.length > 0)
                    view = BUXBundleActivator.getViewForServiceReference(viewRefs[0]);
            }
        }
        else
        {
            view = getView(viewType);
        }

        if (view != null)
        {
            return view.handleRequest(requestInfo);
        }
        else
        {
            // Thrown when there is no view to render, either for the requested type or, failing
            // the default, for any type.
            throw new BUXException(Messages.VIEW_NOT_FOUND_ERROR.format(new Object[] { getServiceName() }));
        }

    }

}
