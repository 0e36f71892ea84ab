/*
 * Supplies the AppDb setup methods: b builds an n_2 over the tables nota_tabela and
 * ham_event_tabela with two empty maps, c returns an AppDbOpenDelegate bound to this database, and
 * d and h return empty collections. noteDao lazily creates one NoteDao per instance.
 */
package cc.solveza.hamclock.db;

import androidx.annotation.NonNull;

import c0.g_2;

import data.AppDbOpenDelegate;
import data.EventDao;
import data.NoteDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import u0.n_2;

@SuppressWarnings("unchecked")
public final class AppDb_Impl extends AppDb {
    
    public volatile NoteDao noteDao;
    
    @NonNull
    @Override
    public final n_2 b() {
        
        return new n_2(this, new HashMap(0), new HashMap(0), "nota_tabela", "ham_event_tabela");
    }
    
    @NonNull
    @Override
    public final g_2 c() {
    
        return new AppDbOpenDelegate(this);
    }
    
    @NonNull
    @Override
    public final List d(@NonNull LinkedHashMap autoMigrationSpecsMap) {
        
        return new ArrayList<>();
    }
    
    @NonNull
    @Override
    public final Set h() {
        
        return new HashSet<>();
    }
    
    @NonNull
    @Override
    public final Map i() {
        
        Map _typeConvertersMap = new HashMap<>();
        // Both DAO classes map to empty lists, and a new map is built on each call.
        _typeConvertersMap.put(NoteDao.class, Collections.emptyList());
        _typeConvertersMap.put(EventDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }
    
    /**
     * This is double-checked locking. The volatile field lets the unlocked read see a fully built
     * NoteDao, and the second null check under the lock stops two threads from each creating one.
     */
    @Override public final NoteDao noteDao() {
        if (noteDao != null) {
            return noteDao;
        } else {
            synchronized(this) {
                if(noteDao == null) {
                    noteDao = new NoteDao(this);
                }
                return noteDao;
            }
        }
    }
}
