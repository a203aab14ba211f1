/*
 * Drives the CM tools' views through a scripted session and saves a PNG of each one. main starts a
 * BiServer with a content manager route and an admin account, and lays out a repository folder. It
 * then boots an Equinox framework holding the plug-in bundles plus the runtime and preferences
 * activators, and starts both plug-in activators before any view is built. showViews opens each
 * part in its own shell, behind a site made of dynamic proxies that hands out the shell's tool bar
 * and one shared SelectionService, so the map selected in the grids view reaches the diagnostics
 * view and the map editor. Every wait pumps the SWT event loop on the main thread through pause,
 * so asynchronous view updates land while the script waits.
 */
package com.norbevia.cm.cmtools;

import com.ibm.norbevia.cm.ger.views.GERView;
import com.ibm.norbevia.cm.multitenancy.tools.views.TenantManagerView;
import com.ibm.norbevia.pdc.pdctools.PDCToolsPlugin;
import com.ibm.norbevia.pdc.pdctools.editors.PDCMapEditorInput;
import com.ibm.norbevia.pdc.pdctools.editors.PDCMapEditorPart;
import com.ibm.norbevia.pdc.pdctools.jobs.RetrieveFirstReadValueJob;
import com.ibm.norbevia.pdc.pdctools.model.PDC;
import com.ibm.norbevia.pdc.pdctools.model.PDCMap;
import com.ibm.norbevia.pdc.pdctools.requests.PDCCommitRequest;
import com.ibm.norbevia.pdc.pdctools.ui.dialogs.PDCPromptForValuesDialog;
import com.ibm.norbevia.pdc.pdctools.views.PDCDiagnosticsView;
import com.ibm.norbevia.pdc.pdctools.views.PDCGridsView;
import com.norbevia.cm.cmtools.core.CMToolsCorePlugin;
import com.norbevia.cm.cmtools.core.config.CMToolsConfiguration;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.norbevia.cm.cmtools.ui.tree.TreeItem;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BaseClassArrayProp;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.norbevia.developer.schemas.bibus._3.StringProp;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.function.BooleanSupplier;

import org.dom4j.Element;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPart2;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;

import stubs.bibus.BiServer;
import stubs.bibus.ContentManagerCustomFunctionRoute;
import stubs.bibus.ContentStore;

/**
 * Opens the CM tools' views in SWT shells, doing the Eclipse workbench's part and no more: an
 * Equinox framework with the four plug-ins' bundles (their manifests and icons; the workbench's
 * own bundles, whose classes are on the class path, stand as the system bundle's capabilities),
 * the runtime's bundle lookup, platform: URLs and preferences started on it, the two plug-in
 * activators started, and a site for each part (its shell, tool bar and the window's selection
 * service). The tools talk to the BI server stand-in's content manager on a free port. The user's
 * part: set the repository's folder, click Refresh and Analyse, select a map. Saves a PNG of each
 * view into the folder given as the first argument.
 */
public class CMToolsViewsExample {

    /**
     * Created in main after the framework starts; pause, save, pressDefaultButton and the timers
     * all use it, so they only work on the thread that created it.
     */
    private static Display display;
    /**
     * Folder every PNG goes to; it is set first thing in main, so save can resolve names against
     * it.
     */
    private static Path shots;

    public static void main(String[] args) throws Exception {
        // Falls back to /tmp/cmtools-shots when no argument is given; createDirectories also
        // accepts a folder that already exists.
        shots = Files.createDirectories(Path.of(args.length > 0 ? args[0] : "/tmp/cmtools-shots"));
        Path work = Files.createTempDirectory("cmtools");
        // Runs before the plug-ins start, because it publishes the server URL and credentials as
        // system properties under CMToolsConfiguration's keys.
        BiServer server = startContentManager();
        // Needs the running server: one of the two file names is the store ID of the
        // administrators' role, which is queried from its content store.
        Path ger = repository(server, work);
        Framework platform = startPlatform(work);
        display = new Display();
        try {
            // Each pair is a bundle symbolic name and its activator class; the bundle is started
            // under its activation policy, and then a new activator instance is built by
            // reflection and started with that bundle's context.
            for (String[] plugin : new String[][] {{"com.norbevia.cm.cmtools.core", CMToolsCorePlugin.class.getName()},
                    {PDCToolsPlugin.PLUGIN_ID, PDCToolsPlugin.class.getName()}}) {
                Bundle bundle = org.eclipse.core.runtime.Platform.getBundle(plugin[0]);
                // With START_ACTIVATION_POLICY, a bundle that declares lazy activation waits in
                // STARTING instead of running its activator; the activator is started directly in
                // the next statement.
                bundle.start(Bundle.START_ACTIVATION_POLICY);
                ((org.osgi.framework.BundleActivator) Class.forName(plugin[1]).getConstructor().newInstance())
                        .start(bundle.getBundleContext());
            }
            // Stores the repository folder under the key com.norbevia.cm.cmtools.gerlocation
            // before any view opens.
            CMToolsCorePlugin.getDefault().getPreferenceStore().setValue("com.norbevia.cm.cmtools.gerlocation", ger.toString());
            // The three values must be committed before the views open, because the map editor
            // later waits for more than two table rows.
            putValues();
            showViews();
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(1);
        } finally {
            // Cleanup runs in this order: the display first, then the framework with up to ten
            // seconds to stop, then the server.
            display.dispose();
            platform.stop();
            platform.waitForStop(10000);
            server.stop();
        }
        // the data cache stand-in keeps a thread pool of its own running
        System.exit(0);
    }

    private static void showViews() throws Exception {
        // One service is shared by every part: the part that last called setSelectionProvider
        // becomes the source for every listener registered so far.
        SelectionService selection = new SelectionService();

        TenantManagerView tenants = new TenantManagerView();
        Shell shell = open(tenants, "Tenant Manager", selection);
        // Runs the view's Refresh tool bar action directly; the table fills asynchronously, so
        // waitFor pumps events until it has a row.
        run(shell, "Refresh");
        waitFor(() -> find(shell, Table.class).getItemCount() > 0);
        save(shell, "tenants.png");

        GERView gerView = new GERView();
        Shell gerShell = open(gerView, "Global External Repository", selection);
        // Analyse asks for confirmation in a shell titled "Are you sure?". The timer is armed
        // before run, because run may not return until that dialog closes, and the timer fires
        // from the dialog's own event loop.
        display.timerExec(500, () -> pressDefaultButton("Are you sure?"));
        run(gerShell, "Analyse");
        Tree gerTree = find(gerShell, Tree.class);
        // Waits for at least two top-level items before expanding them all.
        waitFor(() -> gerTree.getItemCount() > 1);
        for (org.eclipse.swt.widgets.TreeItem item : gerTree.getItems()) {
            item.setExpanded(true);
        }
        pause(500);
        save(gerShell, "ger.png");

        PDCGridsView grids = new PDCGridsView();
        Shell gridsShell = open(grids, "PDC Grids", selection);
        // The wait below needs the first root item's data to be a PDC model object, not just any
        // item.
        grids.setFocus();
        Tree gridsTree = find(gridsShell, Tree.class);
        waitFor(() -> gridsTree.getItemCount() > 0 && gridsTree.getItem(0).getData() instanceof PDC);
        expandAll(gridsShell);
        PDCMap map = null;
        // Takes the first map under the child whose text is tools, the grid that putValues wrote
        // to.
        for (TreeItem grid : ((PDC) gridsTree.getItem(0).getData()).getChildren()) {
            if (grid.getText().equals("tools")) {
                map = (PDCMap) grid.getChildren()[0];
            }
        }
        // Selects the map through the provider the grids view registered; the diagnostics view
        // opened next registers its listener with this provider and can also read the selection
        // through getSelection.
        selection.provider.setSelection(new StructuredSelection(map));
        pause(300);
        save(gridsShell, "grids.png");

        PDCDiagnosticsView diagnostics = new PDCDiagnosticsView();
        Shell diagnosticsShell = open(diagnostics, "PDC Diagnostics", selection);
        // The label's text must equal "size:" exactly; a label reading "size: 3" would not match.
        waitFor(() -> containsText(diagnosticsShell, "size:"));
        pause(500);
        save(diagnosticsShell, "diagnostics.png");

        PDCMapEditorPart editor = new PDCMapEditorPart();
        // An editor is wired by hand in the same order open uses for a view: a shell, then init
        // with an IEditorSite proxy and the input wrapping the selected map, then
        // createPartControl.
        Shell editorShell = shell("PDC Map");
        editor.init(site(IEditorSite.class, editorShell, selection), new PDCMapEditorInput(map));
        editor.createPartControl(body(editorShell, editor));
        editorShell.open();
        editorShell.setBounds(0, 0, 900, 420);
        // At least three rows, matching the three keys k1, k2 and k3 that putValues committed.
        waitFor(() -> find(editorShell, Table.class).getItemCount() > 2);
        save(editorShell, "mapeditor.png");

        // The dialog opens without blocking so the script keeps control; k4 only fills the Key
        // field in advance, and no value is put.
        PDCPromptForValuesDialog dialog = new PDCPromptForValuesDialog(gridsShell, "Put value...", List.of("Key", "Value"));
        dialog.setDefault("Key", "k4");
        dialog.setBlockOnOpen(false);
        dialog.open();
        pause(500);
        save(dialog.getShell(), "prompt.png");
        dialog.close();
    }

    // ---- the workbench's part: a part's site, shell and selection service ----

    /** The window's selection service: the selection of the part that set its provider. */
    static class SelectionService {
        /**
         * Stays null until a part calls setSelectionProvider on its site; until then getSelection
         * answers null.
         */
        ISelectionProvider provider;
        /**
         * Keeps one JFace adapter per workbench listener, so the same adapter can be attached to a
         * provider that is set later; each adapter passes a null part to selectionChanged.
         */
        final Map<ISelectionListener, org.eclipse.jface.viewers.ISelectionChangedListener> listeners = new HashMap<>();

        ISelectionService service() {
            // Answers only the three named methods; removeSelectionListener does nothing, and any
            // other method gets the proxy's default of false or null.
            return proxy(ISelectionService.class, Map.of(
                    "getSelection", a -> provider == null ? null : provider.getSelection(),
                    "addSelectionListener", a -> {
                        ISelectionListener l = (ISelectionListener) a[0];
                        listeners.put(l, e -> l.selectionChanged(null, e.getSelection()));
                        // A listener added before any provider exists is attached later, when
                        // setProvider runs.
                        if (provider != null) {
                            provider.addSelectionChangedListener(listeners.get(l));
                        }
                        return null;
                    },
                    "removeSelectionListener", a -> null));
        }

        /**
         * Replaces the provider and attaches every stored adapter to it; it returns null so it can
         * serve directly as the proxy's answer for setSelectionProvider.
         */
        Object setProvider(ISelectionProvider p) {
            provider = p;
            listeners.values().forEach(p::addSelectionChangedListener);
            return null;
        }
    }

    /**
     * Follows the workbench's order: initialization data (the part's name comes from the name
     * attribute), init with a site, createPartControl, and then a tool bar update so the
     * contributed actions appear as tool items.
     */
    private static Shell open(ViewPart view, String title, SelectionService selection) throws Exception {
        Shell shell = shell(title);
        // The configuration element proxy answers getAttribute("name") with the title and answers
        // null for any other attribute.
        view.setInitializationData(proxy(IConfigurationElement.class, Map.of("getAttribute", a -> "name".equals(a[0]) ? title : null)),
                null, null);
        view.init(site(IViewSite.class, shell, selection));
        view.createPartControl(body(shell, view));
        ((ToolBarManager) ((IViewSite) view.getSite()).getActionBars().getToolBarManager()).update(true);
        shell.open();
        shell.setBounds(0, 0, 900, 420);
        return shell;
    }

    /**
     * Stores the shell's ToolBarManager as the shell's data; site and run read it back with a
     * cast, so these shells must not get any other data.
     */
    private static Shell shell(String title) {
        Shell shell = new Shell(display);
        shell.setText(title);
        shell.setLayout(new GridLayout(1, false));
        shell.setBounds(0, 0, 900, 420);
        ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
        // Created first, so under the one-column GridLayout the tool bar sits above the title
        // label and the body that body adds.
        toolBar.createControl(shell);
        shell.setData(toolBar);
        return shell;
    }

    /** The part's title line (its name and content description) and the composite it fills. */
    private static Composite body(Shell shell, IWorkbenchPart part) {
        CLabel title = new CLabel(shell, SWT.NONE);
        title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The title is the part name, three spaces, then the content description; the casts need
        // the part to implement IWorkbenchPart2.
        Runnable setTitle = () -> {
            title.setText(((IWorkbenchPart2) part).getPartName() + "   " + ((IWorkbenchPart2) part).getContentDescription());
            title.requestLayout();
            title.redraw();
        };
        // Any property change of the part, such as a new name or description, rewrites the label;
        // requestLayout lets the label's width follow the new text.
        part.addPropertyListener((source, id) -> setTitle.run());
        setTitle.run();
        // FILL_BOTH gives the body the space left by the tool bar and title, and FillLayout
        // stretches the part's top control across it.
        Composite body = new Composite(shell, SWT.NONE);
        body.setLayoutData(new GridData(GridData.FILL_BOTH));
        body.setLayout(new FillLayout());
        return body;
    }

    /**
     * One proxy shape serves both IViewSite and IEditorSite: only getShell, getActionBars,
     * getWorkbenchWindow, setSelectionProvider and registerContextMenu are answered, and
     * everything else returns null or false.
     */
    private static <T> T site(Class<T> type, Shell shell, SelectionService selection) {
        ToolBarManager toolBar = (ToolBarManager) shell.getData();
        IActionBars bars = proxy(IActionBars.class, Map.of(
                "getToolBarManager", a -> toolBar,
                "getMenuManager", a -> new MenuManager()));
        // Each site gets its own ISelectionService proxy, but all of them read and write the same
        // SelectionService state.
        ISelectionService service = selection.service();
        IWorkbenchWindow window = proxy(IWorkbenchWindow.class, Map.of(
                "getSelectionService", a -> service,
                "getShell", a -> shell));
        return proxy(type, Map.of(
                "getShell", a -> shell,
                "getActionBars", a -> bars,
                "getWorkbenchWindow", a -> window,
                "setSelectionProvider", a -> selection.setProvider((ISelectionProvider) a[0]),
                "registerContextMenu", a -> null));
    }

    /**
     * Supplies one method's result from its arguments; for a method without parameters Proxy
     * passes args as null, so answers must not touch it then.
     */
    interface Answer {
        Object answer(Object[] args);
    }

    /**
     * Methods are matched by name only, so all overloads share one answer. equals, hashCode and
     * toString are handled before the map so proxies behave as HashMap keys. A method with no
     * answer returns false when it returns boolean and null otherwise, so any method returning
     * another primitive, such as int, needs an answer because null cannot be unboxed.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Map<String, Answer> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            switch (method.getName()) {
                case "equals": return self == args[0];
                case "hashCode": return System.identityHashCode(self);
                case "toString": return type.getSimpleName();
                default:
                    Answer answer = answers.get(method.getName());
                    if (answer != null) {
                        return answer.answer(args);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    // ---- the platform: Equinox with the plug-ins' bundles ----

    /** In the workbench the platform's classes are in bundles; here they are the system bundle's. */
    public static class SystemBundleHelper implements FrameworkUtilHelper {
        /**
         * Stays null until startPlatform has started the framework, and until then getBundle
         * answers empty; getBundle ignores its argument, so every class maps to the framework
         * itself, which is the system bundle.
         */
        static volatile Framework framework;

        @Override
        public Optional<Bundle> getBundle(Class<?> classFromBundle) {
            return Optional.ofNullable(framework);
        }
    }

    private static Framework startPlatform(Path work) throws Exception {
        Map<String, String> config = new HashMap<>();
        // Keeps the bundle cache under the work folder and wipes it when the framework first
        // initializes, so each run installs the bundles afresh.
        config.put("org.osgi.framework.storage", work.resolve("osgi").toString());
        config.put("org.osgi.framework.storage.clean", "onFirstInit");
        // The Eclipse runtime takes its instance location from osgi.instance.area, given here as a
        // file URI under the work folder.
        config.put("osgi.instance.area", work.resolve("workspace").toUri().toString());
        // Declares org.eclipse.ui, org.eclipse.ui.forms and org.eclipse.core.runtime as bundles
        // the system bundle provides, so manifests that require them resolve against classes on
        // the class path.
        config.put("org.osgi.framework.system.capabilities.extra", "osgi.wiring.bundle;osgi.wiring.bundle=org.eclipse.ui,"
                + "osgi.wiring.bundle;osgi.wiring.bundle=org.eclipse.ui.forms,"
                + "osgi.wiring.bundle;osgi.wiring.bundle=org.eclipse.core.runtime");
        // Exports the dom4j and commons-io packages from the class path, for manifests that import
        // them.
        config.put("org.osgi.framework.system.packages.extra", "org.dom4j,org.dom4j.io,org.apache.commons.io,org.apache.commons.io.output");
        // Uses the first FrameworkFactory found on the class path; next() throws
        // NoSuchElementException when there is none.
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        // Published only after start, so the helper never hands out a framework that has not
        // started.
        SystemBundleHelper.framework = framework;
        org.osgi.framework.BundleContext context = framework.getBundleContext();
        // The folders are resolved against the working directory, and the reference: prefix
        // installs each one in place without copying; install order does not matter, because
        // resolution happens only in resolveBundles.
        for (String part : new String[] {"105_pdctools/cmtools.core", "039_tools", "088_ger", "105_pdctools"}) {
            context.installBundle("reference:" + new File(part).getAbsoluteFile().toURI());
        }
        // resolveBundles(null) tries every unresolved bundle and returns false when any of them
        // stays unresolved.
        if (!framework.adapt(FrameworkWiring.class).resolveBundles(null)) {
            throw new IllegalStateException("the plug-ins' bundles do not resolve");
        }
        // Starts the runtime activator, then the preferences activator, then InternalPlatform; the
        // Platform.getBundle call and the preference store used in main come after this.
        new org.eclipse.core.internal.runtime.Activator().start(context);
        new org.eclipse.core.internal.preferences.Activator().start(context);
        InternalPlatform.getDefault().start(context);
        return framework;
    }

    // ---- the content manager stand-in, as CMToolsJobsTest sets it up ----

    private static BiServer startContentManager() throws Exception {
        BiServer server = new BiServer();
        // listen(0) takes a free port, and root is the base URL the CM URL is built on below.
        String root = server.listen(0);
        server.addAccount("LDAP", "admin", "apple");
        ContentManagerCustomFunctionRoute cm = new ContentManagerCustomFunctionRoute();
        // Three tenants, so the tenant view's table has rows to show.
        for (String tenant : new String[] {"acme", "globex", "initech"}) {
            cm.addTenant(tenant);
        }
        server.addRoute(ContentManagerCustomFunctionRoute.PREFIX, cm);
        // Makes admin a member of a role stored as System Administrators under the object found at
        // CAMID(":"); repository later finds this role by the search path ::System Administrators.
        Account member = new Account();
        member.setSearchPath(new StringProp("CAMID(\"LDAP:u:admin\")"));
        Role admins = new Role();
        admins.setMembers(new BaseClassArrayProp(new BaseClass[] {member}));
        ContentStore store = server.contentStore();
        store.putCamObject(store.findOne("CAMID(\":\")", null), admins, "System Administrators", "::System Administrators");
        // Publishes the connection settings as system properties under CMToolsConfiguration's
        // keys, using the same namespace, user and password as the account added above.
        System.setProperty(CMToolsConfiguration.CM_URL, root + "p2pd/servlet");
        System.setProperty(CMToolsConfiguration.NAMESPACE, "LDAP");
        System.setProperty(CMToolsConfiguration.USERNAME, "admin");
        System.setProperty(CMToolsConfiguration.PASSWORD, "apple");
        return server;
    }

    /** A repository folder with the administrators' role (valid) and an orphan. */
    private static Path repository(BiServer server, Path work) throws Exception {
        // Gets the store ID of the role created in startContentManager; the [0] throws if the
        // query finds nothing.
        String valid = server.contentStore().query("CAMID(\"::System Administrators\")", null,
                new PropEnum[] {PropEnum.storeID}, null)[0].getStoreID().getValue().get_value();
        Path dir = Files.createDirectories(work.resolve("ger/0A"));
        // Each ID gets a .meta file and a .data file, and the .data content names its ID, for
        // example "data of iORPHAN".
        for (String id : new String[] {valid, "iORPHAN"}) {
            Files.writeString(dir.resolve(id + ".meta"), "meta");
            Files.writeString(dir.resolve(id + ".data"), "data of " + id);
        }
        // Returns the ger folder, which is the parent of 0A and not 0A itself.
        return work.resolve("ger");
    }

    /** Puts a few values into the data cache's map tools/labels, as the grids view's "Put value..." does. */
    private static void putValues() throws Exception {
        String[][] values = {{"k1", "Revenue"}, {"k2", "Cost of sales"}, {"k3", "Gross margin"}};
        for (String[] value : values) {
            // Each job first reads the key's current value, then commits a put of value[1] to map
            // labels of grid tools, passing along the element it read first.
            RetrieveFirstReadValueJob put = new RetrieveFirstReadValueJob("tools", "labels", value[0]) {
                @Override
                protected CMRequest createSecondaryRequest(Element firstReadValue) {
                    PDCCommitRequest commit = new PDCCommitRequest(getGridId());
                    commit.addPut(getMapId(), getKey(), value[1], firstReadValue);
                    return commit;
                }
            };
            // join waits for each commit before the next key is scheduled, so the three puts run
            // one at a time and all finish before any view opens.
            put.schedule();
            put.join();
        }
    }

    // ---- the user's part and the screenshots ----

    private static void run(Shell shell, String action) {
        // Matches by action text, the first match wins, and the action runs directly on this
        // thread; an unknown text throws IllegalStateException.
        ToolBarManager toolBar = (ToolBarManager) shell.getData();
        for (IContributionItem item : toolBar.getItems()) {
            if (item instanceof ActionContributionItem && action.equals(((ActionContributionItem) item).getAction().getText())) {
                ((ActionContributionItem) item).getAction().run();
                return;
            }
        }
        throw new IllegalStateException("no action " + action);
    }

    /**
     * Polls every 200 ms until a shell with this title and a default button exists, then sends
     * that button a Selection event; it keeps rescheduling for as long as no such shell appears.
     */
    private static void pressDefaultButton(String title) {
        for (Shell s : display.getShells()) {
            if (title.equals(s.getText()) && s.getDefaultButton() != null) {
                s.getDefaultButton().notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        display.timerExec(200, () -> pressDefaultButton(title));
    }

    private static void expandAll(Shell shell) {
        for (Control c : all(shell)) {
            if (c instanceof Tree) {
                expand(((Tree) c).getItems());
            }
        }
        pause(300);
    }

    private static void expand(org.eclipse.swt.widgets.TreeItem[] items) {
        for (org.eclipse.swt.widgets.TreeItem item : items) {
            item.setExpanded(true);
            // setExpanded sends no event, so an Expand event carrying the item is sent by hand,
            // letting a tree that fills children lazily do so before the recursion expands them.
            item.getParent().notifyListeners(SWT.Expand, event(item));
            expand(item.getItems());
        }
    }

    private static Event event(org.eclipse.swt.widgets.TreeItem item) {
        Event e = new Event();
        e.item = item;
        return e;
    }

    private static boolean containsText(Control root, String text) {
        for (Control c : all(root)) {
            if (c instanceof Label && text.equals(((Label) c).getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists the root first and then its descendants depth first, in child order.
     */
    private static List<Control> all(Control root) {
        List<Control> list = new java.util.ArrayList<>(List.of(root));
        if (root instanceof Composite) {
            for (Control c : ((Composite) root).getChildren()) {
                list.addAll(all(c));
            }
        }
        return list;
    }

    private static <T extends Control> T find(Control root, Class<T> type) {
        // Returns the first match in that depth-first order, so with several trees the earliest in
        // child order wins; throws NoSuchElementException when there is none.
        return all(root).stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /**
     * Polls every 50 ms for up to 20 s while pumping events, then pumps 300 ms more so the view
     * can repaint.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the view shows no data");
            }
            pause(50);
        }
        pause(300);
    }

    /**
     * Dispatches events until the time is up and sleeps 10 ms only when the queue is empty; an
     * interrupt is kept as the thread's status.
     */
    private static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static void save(Shell shell, String name) {
        // forceActive plus 200 ms of events bring the shell to the front and let it repaint before
        // print copies it.
        shell.forceActive();
        pause(200);
        Rectangle r = shell.getBounds();
        // The image is the size of the whole shell bounds, trim included.
        Image image = new Image(display, r.width, r.height);
        GC gc = new GC(image);
        shell.print(gc);
        gc.dispose();
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[] {image.getImageData()};
        loader.save(shots.resolve(name).toString(), SWT.IMAGE_PNG);
        image.dispose();
        System.out.println("saved " + shots.resolve(name));
    }
}
