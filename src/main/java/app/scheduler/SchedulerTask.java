/*
 * Bundles a target object and two arguments into a closure for the data transport scheduler and
 * event store. The chosen constructor sets taskKind, and the kind fixes how the three stored slots
 * are cast back when the task runs. Kind 0 serves execute, run as a SynchronizationGuard critical
 * section, while kinds 1 to 4 serve apply, called with a database or cursor. execute ignores the
 * kind and apply sends kind 0 to its default branch, so an instance must be passed only to the
 * interface its constructor matches, or a cast fails.
 */
package app.scheduler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.List;
import java.util.Map;

public final class SchedulerTask implements SynchronizationGuard.CriticalSection, SQLiteEventStore.Function {
    /**
     * Set once per constructor: 0 for the scheduler, 1 to 4 for the event store overloads.
     */
    public final int taskKind;
    /**
     * Holds the DefaultScheduler for kind 0 and the SQLiteEventStore for every other kind.
     */
    public final Object taskFirstArg;
    public final Object taskSecondArg;
    public final Object taskThirdArg;

    public SchedulerTask(DefaultScheduler defaultScheduler, TransportContext transportContext, EventInternal eventInternal) {
        this.taskKind = 0;
        this.taskFirstArg = defaultScheduler;
        this.taskSecondArg = transportContext;
        this.taskThirdArg = eventInternal;
    }

    @Override  // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // Casts the slots as the kind 0 constructor filled them; on any other kind the first cast
        // throws ClassCastException.
        return DefaultScheduler.b((DefaultScheduler) this.taskFirstArg, (TransportContext) this.taskSecondArg, (EventInternal) this.taskThirdArg);
    }

    /**
     * The event goes to taskThirdArg and the context to taskSecondArg, the same slots the kind 0
     * constructor uses, so apply reads them back in matching positions.
     */
    public SchedulerTask(SQLiteEventStore eventStore, EventInternal eventInternal, TransportContext transportContext) {
        this.taskKind = 1;
        this.taskFirstArg = eventStore;
        this.taskThirdArg = eventInternal;
        this.taskSecondArg = transportContext;
    }

    @Override  // com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function
    public Object apply(Object obj) {
        // Each case expects obj to be the database or cursor type its helper takes; kind 0 falls
        // to the default, whose String casts would fail on a context and event.
        switch (this.taskKind) {
            case 1:
                return SQLiteEventStore.t((SQLiteEventStore) this.taskFirstArg, (EventInternal) this.taskThirdArg, (TransportContext) this.taskSecondArg, (SQLiteDatabase) obj);
            case 2:
                return SQLiteEventStore.p((SQLiteEventStore) this.taskFirstArg, (List) this.taskThirdArg, (TransportContext) this.taskSecondArg, (Cursor) obj);
            case 3:
                return SQLiteEventStore.v((SQLiteEventStore) this.taskFirstArg, (Map) this.taskSecondArg, (ClientMetrics.Builder) this.taskThirdArg, (Cursor) obj);
            default:
                return SQLiteEventStore.s((SQLiteEventStore) this.taskFirstArg, (String) this.taskSecondArg, (String) this.taskThirdArg, (SQLiteDatabase) obj);
        }
    }

    /**
     * Sets kind 4, the only kind that reaches apply's default branch with matching String slots.
     */
    public SchedulerTask(SQLiteEventStore eventStore, String first, String second) {
        this.taskKind = 4;
        this.taskFirstArg = eventStore;
        this.taskSecondArg = first;
        this.taskThirdArg = second;
    }

    /**
     * The list goes to taskThirdArg and the context to taskSecondArg, matching the casts in case
     * 2.
     */
    public SchedulerTask(SQLiteEventStore eventStore, List list, TransportContext transportContext) {
        this.taskKind = 2;
        this.taskFirstArg = eventStore;
        this.taskThirdArg = list;
        this.taskSecondArg = transportContext;
    }

    /**
     * Unlike kinds 1 and 2, the map stays in taskSecondArg and the builder in taskThirdArg, as
     * case 3 casts them.
     */
    public SchedulerTask(SQLiteEventStore eventStore, Map map, ClientMetrics.Builder builder) {
        this.taskKind = 3;
        this.taskFirstArg = eventStore;
        this.taskSecondArg = map;
        this.taskThirdArg = builder;
    }
}
