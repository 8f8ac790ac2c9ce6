/*
 * Central object of the calls UI. The constructor stores the injected services, creates the
 * message queue and helper models, and starts the background thread. start runs on the UI thread
 * from onContactUpdated. It builds the per-session objects, creates a handler and a list screen
 * for each configured item, then builds and links the tabs and opens the home screen. release
 * drops most of what start built. The call screen is held weakly and falls back to the default
 * screen. Engine callbacks are passed to the UI thread as tasks.
 */
package com.evralin.commons.calls;

import com.evralin.engine.AudioEngine;
import com.evralin.events.ConnectionParams;
import com.evralin.events.EventSource2;
import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.EngineCallbacks;
import com.evralin.contacts.Contact;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.sync.QueryHandle;
import com.evralin.sync.StorageManager;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.recipient.ConversationId;
import com.evralin.selection.ItemList;
import com.evralin.selection.ListItem;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnDateFormat;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

public class AppComponent implements EngineCallbacks
{
  /**
   * Weak reference to the current call screen; when it is empty or collected, getCallScreen
   * returns defaultCallScreen.
   */
  private WeakReference    screenRef       = new WeakReference(null);
  /**
   * Starts at 2 and is read and written only through getMode and setMode.
   */
  private int              mode            = 2;

  private ApplicationContext              platform;
  /**
   * Created and started in the constructor, so it already runs before start; release clears its
   * queue but does not stop it.
   */
  private ConnectionParams   backgroundThread = new BackgroundThread(this, "Background thread");

  private CallSession2      callHandler;
  private RosterPresenter   callNotifier;
  private ConversationManager callRegistry;
  private PermissionChecker   permissionChecker;
  private ItemCounter    dispatcher;
  /**
   * Keyed by Integer item type and created in start, so getCallList needs start to have run.
   */
  private Hashtable         callListeners;
  /**
   * Keyed by Integer item type; filled by start and emptied by release.
   */
  private Hashtable            handlers           = new Hashtable();
  private EventSource2    uiThread;
  private CallEventHandler defaultCallScreen;
  private CallIndicatorView     callScreenFactory;
  private NotificationSink         notificationService;
  private TaskQueue           messenger;
  private LinkStatsListener          commands;
  private ProvisioningManager      callState;
  private PinLockManager       lockState;
  private boolean             forumEnabled    = false;
  private TabSettings      optionsProvider;
  private ForegroundStateModel               ticker;
  private ItemList            items;
  private ListSorter              theme;
  private PendingTransferQueue               dialer;
  private PanelHandler            soundPlayer;

  /**
   * defaultTabs is the configured set; tabs is what updateTabs chose, which may be a copy with one
   * extra forum item.
   */
  public ToolbarItem[] defaultTabs;
  public ToolbarItem[] tabs;

  private int[]        tabIds;

  static NotificationSink serviceOf(AppComponent appComponent)
  {
      return appComponent.notificationService;
  }
  
  public AppComponent( ItemList items
                     , ToolbarItem[] defaultTabs
                     , ApplicationContext platform
                     , EventSource2 uiThread
                     , CallEventHandler defaultCallScreen
                     , NotificationSink notificationService
                     , CallIndicatorView callScreenFactory
                     , int[]   tabIds
                     , ListSorter      theme
                     , PanelHandler     soundPlayer
                     , TabSettings     optionsProvider)
  {
    this.items             = items;
    this.defaultTabs       = defaultTabs;
    this.tabs              = defaultTabs;
    this.tabIds            = tabIds;

    this.platform          = platform;
    this.uiThread          = uiThread;
    this.defaultCallScreen = defaultCallScreen;
    this.callScreenFactory = callScreenFactory;

    this.notificationService     = notificationService;
    this.optionsProvider     = optionsProvider;

    // The message queue is created and registered on the platform cache before the session
    // objects; PermissionChecker reads it later through getMessenger.
    messenger = new TaskQueue(this);

    platform.getCache().addListener(messenger);

    commands = new LinkStatsListener(this);
    callState          = new ProvisioningManager(this);
    ticker           = new ForegroundStateModel(this);
    dialer                = new PendingTransferQueue(this);
    this.theme            = theme;
    this.soundPlayer      = soundPlayer;

    backgroundThread.start();
  }

  /**
   * Each run creates a new lock manager, call session, presenters, tables and dispatcher,
   * replacing those of an earlier run.
   */
  public void start(Contact remote)
  {
    QnDateFormat.getInstance().init();
    lockState = new PinLockManager(this);
    soundPlayer.onPanelShown();

    callHandler = new CallSession2(this);
    // updateTabs reads this session's raw call id below, so the remote contact must be set before
    // that.
    callHandler.setCall(remote);
    callNotifier = new RosterPresenter(this);
    callRegistry = new ConversationManager(this);
    permissionChecker = new PermissionChecker(this);

    dispatcher = new ItemCounter(this);
    callListeners = new Hashtable();

    // Each item type 1 to 4 gets a handler in handlers and a list screen in callListeners and the
    // dispatcher, built over a history query for the entry types it shows: for example, type 2
    // sees MESSAGE, RECEIVED and FAILED, and type 4 also adds READ. Other types get neither. A
    // repeated type replaces the earlier handler and list in the tables, but the dispatcher keeps
    // both lists.
    for (Enumeration entries = items.elements(); entries.hasMoreElements();)
    {
      ListItem item = (ListItem) entries.nextElement();
      StorageManager database = platform.getHistory();
      AbstractCallList callList = null;
      switch (item.getType())
      {
        case 1:
          CallController callController = new CallController(this);
          handlers.put(new Integer(item.getType()), callController);

          // Type 1 pairs a CallController with a selection list over TYPING entries.
          QueryHandle presenceHandle = database.getOrCreateHandle(null, new ChatEntryType[]{ChatEntryType.TYPING});
          callList = new SelectionScreen( this, presenceHandle);
          break;
        case 2:
          ChatHistorySource chatController   = new ChatHistorySource(this, 2);
          handlers.put(new Integer(item.getType()), chatController);

          QueryHandle chatHandle = database.getOrCreateHandle(null, new ChatEntryType[]{ChatEntryType.MESSAGE, ChatEntryType.RECEIVED, ChatEntryType.FAILED});

          callList = new ConversationChat(this, chatHandle, chatController, false);
          break;
        case 3:
          ChatHistorySource logHistory = new ChatHistorySource(this, 3);
          handlers.put(new Integer(item.getType()), logHistory);

          QueryHandle systemHandle = database.getOrCreateHandle(null, new ChatEntryType[]{ChatEntryType.READ});
          callList = new LockScreen(this, systemHandle, logHistory);
          break;
        case 4:
          ChatHistorySource groupChatController   = new ChatHistorySource(this, 4);
          handlers.put(new Integer(4), groupChatController);

          QueryHandle chatHandle2 = database.getOrCreateHandle(null, new ChatEntryType[]{ChatEntryType.MESSAGE, ChatEntryType.READ, ChatEntryType.RECEIVED, ChatEntryType.FAILED});

          callList = new ConversationChat(this, chatHandle2, groupChatController, true);
          break;
      }
      if (callList != null)
      {
        callListeners.put(new Integer(item.getType()), callList);
        dispatcher.addList(callList);
      }
    }
    // tryEndCall checks this flag, so it returns true once start has set it.
    callState.setConnectingFlag(true);
    // updateTabs must run before linkTabs, because linkTabs fills handlers into whatever array
    // tabs then holds, including the forum tab.
    updateTabs();
    linkTabs();

    getCallScreen().openHome();
  }

  public void cancelNotifications()
  {
      notificationService.cancelAllNotifications();
  }
  
  /**
   * Clears pending background work and, unless the app is being destroyed, shows a login screen
   * before dropping references. callNotifier is shut down here, so release needs start to have
   * run.
   */
  public void release(boolean onDestroy)
  {
    backgroundThread.clearQueue();
    if (!onDestroy)
      refreshScreen();
    callHandler = null;
    callNotifier.shutdown();
    callNotifier = null;
    callRegistry = null;
    permissionChecker = null;
    // handlers is emptied, while callListeners, the dispatcher and the tabs keep their objects
    // until the next start replaces them.
    handlers.clear();
    lockState = null;
  }

  public TaskQueue getMessenger()
  {
    return messenger;
  }

  public ProvisioningManager getCallState()
  {
    return callState;
  }

  public PinLockManager getLockState()
  {
    return lockState;
  }

  public ForegroundStateModel getTicker()
  {
    return ticker;
  }

  public CallSession2 getCallHandler()
  {
    return callHandler;
  }

  public RosterPresenter getNotifier()
  {
    return callNotifier;
  }

  public ConversationManager getCallRegistry()
  {
    return callRegistry;
  }

  public PermissionChecker getPermissionChecker()
  {
    return permissionChecker;
  }

  public EventSource2 getUiThread()
  {
    return uiThread;
  }

  public EventSource2 getBackgroundThread()
  {
    return backgroundThread;
  }

  public ApplicationContext getPlatform()
  {
    return platform;
  }

  /**
   * Null until the platform is set.
   */
  public ConnectionMonitor getConnection()
  {
    // Builds a new ConnectionMonitor on every call rather than reusing one.
    return platform != null ? new ConnectionMonitor(platform) : null;
  }

  public void setCallScreen(CallEventHandler callScreen)
  {
    screenRef = new WeakReference(callScreen);
  }

  /**
   * Clears only if the given screen is still the current one, so a screen closing after another
   * took over does not remove the newer one.
   */
  public void clearCallScreen(CallEventHandler callScreen)
  {
      if (screenRef.get() == callScreen)
          screenRef = new WeakReference(null);
  }
  
  public CallEventHandler getCallScreen()
  {
    return screenRef.get() != null ? (CallEventHandler) screenRef.get() : defaultCallScreen;
  }

  /**
   * Returns null before start, after release, or when the registry has no session for the tag;
   * otherwise it returns the session's handler for the type.
   */
  public SlotBaseScreen findCall(ConversationId tag, int type)
  {
    SlotBaseScreen call = null;
    if (callRegistry != null)
    {
      CallSession session = callRegistry.findSession(tag);
      if (session != null)
      {
        call = session.getHandler(type);
      }
    }
    return call;
  }

  public NotificationSink getNotificationService()
  {
    return notificationService;
  }

  public CallIndicatorView getCallScreenFactory()
  {
    return callScreenFactory;
  }

  public AbstractCallList getCallList(int type)
  {
    return (AbstractCallList) callListeners.get(new Integer(type));
  }

  /**
   * Notifies the call screen, depending on whether the call feature is on
   */
  public void refreshScreen()
  {
      if (FeatureList.getInstance().getCall().isEnabled())
        getCallScreen().openSelfProvisioningLogin();
      else
        getCallScreen().openLogin();
  }

  /**
   * Checks if connecting flag is on and if so resets the notifier and notifies the call screen
   *
   * @return true if the connecting flag was on, false otherwise
   */
  public boolean tryEndCall()
  {
    boolean result = false;
    if (callState.getConnectingFlag())
    {
      callNotifier.setBulkOptions(false, false);
      getCallScreen().openHome();
      result = true;
    }
    return result;
  }

  public void resetState()
  {
    callState.checkAutoRestore();
  }

  /**
   * Looks up the engine call controller registered under TYPING in the platform's conversation
   * manager and returns its call status, or null when none is registered.
   */
  public AudioEngine getAccount()
  {
    com.evralin.call.state.CallController callController =
      (com.evralin.call.state.CallController) platform.getConversationManager().getHandlers().get(ChatEntryType.TYPING);
    return callController != null ? callController.getCallStatus() : null;
  }

  /**
   * Type 0 tabs get the roster presenter and type 5 tabs (the forum tab from updateTabs) get a
   * NullItem. Every other type gets the list screen of that type from callListeners, or null if
   * start made none.
   */
  private void linkTabs()
  {
    for (int n = 0; n < tabs.length; ++n)
    {
      if (tabs[n].type == 0)
      {
        tabs[n].handler = callNotifier;
      }
      else if (tabs[n].type == 5)
      {
        tabs[n].handler = new NullItem();
      }
      else
      {
        tabs[n].handler = (TotalSource) callListeners.get(new Integer(tabs[n].type));
      }
    }
  }

  public ToolbarItem[] getTabs()
  {
    return tabs;
  }

  @Override
  public ItemList getAuthInfo()
  {
    return items;
  }

  public ItemCache getHandler(int type)
  {
    return (ItemCache) handlers.get(new Integer(type));
  }

  public ListSorter getTheme()
  {
    return theme;
  }

  public PanelHandler getSoundPlayer()
  {
    return soundPlayer;
  }

  public TabSettings getOptionsProvider()
  {
    return optionsProvider;
  }

  public int[] getTabIds()
  {
    return tabIds;
  }

  public PendingTransferQueue getDialer()
  {
    return dialer;
  }
  @Override
  public void onContactUpdated(final Contact remote)
  {
      // Built on the UI thread, so its screens never see a half-built component; the engine goes on
      // once it is built, so the services it starts next find the component's listeners.
      java.util.concurrent.FutureTask build = new java.util.concurrent.FutureTask(new Runnable() {
          public void run() {
              start(remote);
          }
      }, null);
      uiThread.submit(build);
      try {
          // Blocks the calling thread until start has finished on the UI thread; any exception
          // from start, or an interrupt, is rethrown as IllegalStateException.
          build.get();
      } catch (Exception e) {
          throw new IllegalStateException(e);
      }
  }

  @Override
  public void onConnect()
  {
      // Badge clearing here and hold display in onDisconnect run as tasks on the UI thread, not on
      // the thread that calls these.
      uiThread.submit(new StartTask(this));
  }

  @Override
  public void onDisconnect()
  {
      uiThread.submit(new ShowTask(this));
  }
  public int getMode()
  {
	    return mode;
  }

  public void setMode(int mode)
  {
	  this.mode = mode;
  }

  public boolean isForumEnabled() {
	  return forumEnabled;
  }
  
  /**
   * Resets to the default tabs on each call, so it can be repeated. Only when the theme feature is
   * on and the raw call id equals "IT" does it build a copy one entry longer, with a type 5
   * "forum" item at the end; for example, 3 default tabs give 4. A null call id keeps the
   * defaults, and callHandler must already exist.
   */
  public void updateTabs()
  {
	  tabs = defaultTabs;
	  forumEnabled = false;
	  if (FeatureList.getInstance().getTheme().isEnabled() && callHandler.getCallIdRaw() != null) {
		  forumEnabled = Arrays.toVector(new String[]{"IT"}).contains(callHandler.getCallIdRaw());
		  if (isForumEnabled()) {
			  ToolbarItem[] newTabs  = new ToolbarItem[defaultTabs.length + 1];
			  Arrays.copyArray(defaultTabs, newTabs);
			  newTabs[defaultTabs.length] = new ToolbarItem(null, 5, "forum");
			  tabs = newTabs;
		  }
	  }
	  
  }
  /**
   * False whenever no lock manager exists, which is before start and after release.
   */
  public boolean isScreenLocked()
  {
    return lockState != null && lockState.isEnabled() && lockState.isLocked();
  }
}
