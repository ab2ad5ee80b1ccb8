/*
 * Keeps each app's remote configuration in memory, split into appId-keyed maps that the query
 * methods read. Raw config bytes come either from the database through OooOOo0 or from new data
 * through OooOoo. OooOo00 parses the bytes, OooOOo normalises event names and extracts per-event
 * settings, and OooOOoo loads the config's first program into an interpreter cached in OooOO0.
 * Most readers call OooOOo0 first, which loads an app once and fills all nine maps, or fills them
 * with nulls when no row is stored. OooOoo0 drops the cached config so that the next read reloads
 * it.
 */
package com.google.android.gms.measurement.internal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import collection.BoundedCache;
import collection.CompactMap;
import com.google.android.gms.internal.measurement.ooo0Oo0;
import com.google.android.gms.internal.measurement.zzd;
import com.google.android.gms.internal.measurement.zzmr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Every map below is keyed by appId and is refilled as a group by OooOOo0 or OooOoo.
 */
public final class oO0O0Oo0 extends f4 implements OooOOOO_2 {
   /**
    * Property map built by OooOo0 from the config's key/value entries; OooO0Oo reads single keys
    * from it.
    */
   public final Map OooO0Oo = new CompactMap();
   /**
    * Set of names taken from the builder's OooOoO0 entries; the Oooo0O0 to Oooo0oo checks test it
    * for fixed names such as "device_info".
    */
   public final Map OooO0o0 = new CompactMap();
   /**
    * Event name to true for events whose OooOo0 and OooOo0O both hold, keyed by the name before
    * mapping; read by OooOooO.
    */
   public final Map OooO0o = new CompactMap();
   /**
    * Event name to true for events whose OooOo0o and OooOo both hold, keyed by the mapped name;
    * read by OooOooo.
    */
   public final Map OooO0oO = new CompactMap();
   /**
    * Parsed config. A missing or null value makes OooOOo0 read the database again, so this map
    * decides whether the other maps count as loaded.
    */
   public final Map OooO0oo = new CompactMap();
   public final Map OooOO0o = new CompactMap();
   /**
    * Holds the last-modified time passed to OooOoo, or the stored row's OooO0O0.
    */
   public final Map OooOOO0 = new CompactMap();
   /**
    * Holds the eTag passed to OooOoo, or the stored row's OooO0OO.
    */
   public final Map OooOOO = new CompactMap();
   /**
    * Event name to accepted sampling rate, keyed by the mapped name; read by Oooo00O.
    */
   public final Map OooO = new CompactMap();
   /**
    * Interpreters with the app's first config program loaded, built with 20 and filled only by
    * OooOOoo.
    */
   public final BoundedCache OooOO0 = new oO0O00O(this, 20);
   public final com.google.android.gms.internal.measurement.b5 OooOO0O = new oO0O00o0(this);

   public oO0O0Oo0(u4 parent) {
      super(parent);
   }

   /**
    * Returns an empty map for a null config; otherwise one entry per config property.
    */
   public static final Map OooOo0(com.google.android.gms.internal.measurement.oO0000o0 config) {
      Map properties = new CompactMap();
      if (config != null) {
         Iterator iterator = config.Oooo0().iterator();

         while(iterator.hasNext()) {
            com.google.android.gms.internal.measurement.oO000OOo property = (com.google.android.gms.internal.measurement.oO000OOo)iterator.next();
            // A repeated key overwrites the earlier value, so the last entry wins.
            properties.put(property.OooOooO(), property.OooOooo());
         }
      }

      return properties;
   }

   public final void OooOOo0(String appId) {
      this.OooOO0();
      this.OooO0oo();
      o00O0Oo.o000oOoO_2.OooO0o0(appId);
      // Only a missing or null cached config triggers a database read; a loaded app is served from
      // the maps.
      if (this.OooO0oo.get(appId) == null) {
         Oooo0_2 stored = this.OooO0O0.o000000o().o00000oO(appId);
         // With no stored row every map gets null for appId, and because OooO0oo still holds null,
         // each later call reads the database again until a config is stored.
         if (stored == null) {
            this.OooO0Oo.put(appId, (Object)null);
            this.OooO0o.put(appId, (Object)null);
            this.OooO0o0.put(appId, (Object)null);
            this.OooO0oO.put(appId, (Object)null);
            this.OooO0oo.put(appId, (Object)null);
            this.OooOO0o.put(appId, (Object)null);
            this.OooOOO0.put(appId, (Object)null);
            this.OooOOO.put(appId, (Object)null);
            this.OooO.put(appId, (Object)null);
         } else {
            com.google.android.gms.internal.measurement.oO0000o0 parsed = this.OooOo00(appId, stored.OooO00o);
            com.google.android.gms.internal.measurement.oO0000Oo builder = (com.google.android.gms.internal.measurement.oO0000Oo)parsed.OooOOOo();
            // OooOOo renames events in the builder before anything is built from it, so the cached
            // config, property map and interpreter all see mapped names.
            this.OooOOo(appId, builder);
            this.OooO0Oo.put(appId, OooOo0((com.google.android.gms.internal.measurement.oO0000o0)builder.OooOOOO()));
            this.OooO0oo.put(appId, (com.google.android.gms.internal.measurement.oO0000o0)builder.OooOOOO());
            this.OooOOoo(appId, (com.google.android.gms.internal.measurement.oO0000o0)builder.OooOOOO());
            this.OooOO0o.put(appId, builder.OooOoO());
            this.OooOOO0.put(appId, stored.OooO0O0);
            this.OooOOO.put(appId, stored.OooO0OO);
         }
      }

   }

   public final void OooOOoo(String appId, com.google.android.gms.internal.measurement.oO0000o0 config) {
      // With no programs the app's interpreter is dropped, so OooOOOO then returns no interpreter.
      if (config.Oooo0oo() == 0) {
         this.OooOO0.remove(appId);
      } else {
         oOO0000 service = this.OooO00o;
         service.OooO00o().OooOo0o().OooO0O0("EES programs found", config.Oooo0oo());
         // Only the program at index 0 is loaded; a larger count is logged but further programs
         // are ignored.
         com.google.android.gms.internal.measurement.oOO0O000 program = (com.google.android.gms.internal.measurement.oOO0O000)config.Oooo0oO().get(0);

         loaded: {
            try {
               com.google.android.gms.internal.measurement.o000OOo0_2 interpreter = new com.google.android.gms.internal.measurement.o000OOo0_2();
               // The three callbacks are registered before the program is loaded; each is bound to
               // this object, and the first two also to appId.
               interpreter.OooO00o("internal.remoteConfig", new oOo0oooO(this, appId));
               interpreter.OooO00o("internal.appMetadata", new oO0O0(this, appId));
               interpreter.OooO00o("internal.logger", new oO0O0O00(this));
               interpreter.OooO0o(program);
               // The cache is updated only after loading succeeds; on zzd the put is skipped, so
               // any earlier interpreter for appId stays cached.
               this.OooOO0.put(appId, interpreter);
               service.OooO00o().OooOo0o().OooO0OO("EES program loaded for appId, activities", appId, program.OooOooo().OooOooo());
               Iterator activities = program.OooOooo().OooOooO().iterator();

               while(true) {
                  if (!activities.hasNext()) {
                     break loaded;
                  }

                  com.google.android.gms.internal.measurement.oOO00OO activity = (com.google.android.gms.internal.measurement.oOO00OO)activities.next();
                  service.OooO00o().OooOo0o().OooO0O0("EES program activity", activity.OooOooO());
               }
            } catch (zzd e) {
               this.OooO00o.OooO00o().OooOOOO().OooO0O0("Failed to load EES program. appId", appId);
            }

            return;
         }
      }

   }

   public final void OooOOo(String appId, com.google.android.gms.internal.measurement.oO0000Oo builder) {
      HashSet blacklisted = new HashSet();
      Object firstFlags = new CompactMap();
      Object secondFlags = new CompactMap();
      Object sampleRates = new CompactMap();
      Iterator iterator = builder.OooOoO0().iterator();

      while(iterator.hasNext()) {
         blacklisted.add(((com.google.android.gms.internal.measurement.oO00000)iterator.next()).OooOooO());
      }

      for(int index = 0; index < builder.OooOOoo(); ++index) {
         com.google.android.gms.internal.measurement.oO00000o eventConfig = (com.google.android.gms.internal.measurement.oO00000o)builder.OooOo00(index).OooOOOo();
         // Entries with an empty name are logged and left out of all three maps, but stay in the
         // builder unchanged.
         if (eventConfig.OooOOoo().isEmpty()) {
            this.OooO00o.OooO00o().OooOOo().OooO00o("EventConfig contained null event name");
         } else {
            String originalName = eventConfig.OooOOoo();
            // When the mapping yields an empty result the name is kept; otherwise the entry is
            // renamed and written back at the same index.
            String mappedName = O0000000.OooO0O0(eventConfig.OooOOoo());
            if (!TextUtils.isEmpty(mappedName)) {
               eventConfig.OooOo00(mappedName);
               builder.OooOo0(index, eventConfig);
            }

            // This map is keyed by originalName, while the two below use the name after mapping,
            // so a renamed event appears under different keys.
            if (eventConfig.OooOo0() && eventConfig.OooOo0O()) {
               ((Map)firstFlags).put(originalName, true);
            }

            if (eventConfig.OooOo0o() && eventConfig.OooOo()) {
               ((Map)secondFlags).put(eventConfig.OooOOoo(), true);
            }

            // A rate outside the range is logged and not stored, so Oooo00O returns 1 for that
            // event; for example 1 or 70000 is rejected and 100 is kept.
            if (eventConfig.OooOoO0()) {
               // Only sampling rates from 2 to 65535 are accepted.
               if (eventConfig.OooOoO() >= 2 && eventConfig.OooOoO() <= 65535) {
                  ((Map)sampleRates).put(eventConfig.OooOOoo(), eventConfig.OooOoO());
               } else {
                  this.OooO00o.OooO00o().OooOOo().OooO0OO("Invalid sampling rate. Event name, sample rate", eventConfig.OooOOoo(), eventConfig.OooOoO());
               }
            }
         }
      }

      // The maps are replaced as a whole, so events missing from a newer config keep no old
      // entries.
      this.OooO0o0.put(appId, blacklisted);
      this.OooO0o.put(appId, firstFlags);
      this.OooO0oO.put(appId, secondFlags);
      this.OooO.put(appId, sampleRates);
   }

   @Override
   public final boolean OooOO0o() {
      return false;
   }

   public final com.google.android.gms.internal.measurement.o000OOo0_2 OooOOOO(String appId) {
      this.OooOO0();
      o00O0Oo.o000oOoO_2.OooO0o0(appId);
      // Reads the database on every call, even when an interpreter is already cached.
      Oooo0_2 stored = this.OooO0O0.o000000o().o00000oO(appId);
      if (stored == null) {
         return null;
      } else {
         this.OooO00o.OooO00o().OooOo0o().OooO0O0("Populate EES config from database on cache miss. appId", appId);
         this.OooOOoo(appId, this.OooOo00(appId, stored.OooO00o));
         // Returns what the cache holds afterwards: nothing if the config had no programs, and the
         // earlier interpreter, if any, when loading failed.
         return (com.google.android.gms.internal.measurement.o000OOo0_2)this.OooOO0.snapshot().get(appId);
      }
   }

   @Override
   public final String OooO0Oo(String appId, String key) {
      this.OooO0oo();
      this.OooOOo0(appId);
      Map properties = (Map)this.OooO0Oo.get(appId);
      return properties != null ? (String)properties.get(key) : null;
   }

   /**
    * Returns the OooOoO string of the loaded config, or null when no row is stored.
    */
   public final String OooOo(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      return (String)this.OooOO0o.get(appId);
   }

   /**
    * Returns the live map for all apps, not a copy, so callers' changes reach every reader.
    */
   public final Map OooOOOo() {
      return this.OooO0Oo;
   }

   /**
    * Returns the stored set itself, or null when the app has no stored config.
    */
   public final Set Oooo000(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      return (Set)this.OooO0o0.get(appId);
   }

   /**
    * Returns the names in sorted order with duplicates collapsed, and an empty set when the app
    * has no rules.
    */
   public final SortedSet OoooO(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      TreeSet names = new TreeSet();
      ooo0Oo0 rules = this.OoooO0(appId);
      if (rules != null) {
         Iterator iterator = rules.Oooo000().iterator();

         while(iterator.hasNext()) {
            names.add(((com.google.android.gms.internal.measurement.o0o0000)iterator.next()).OooOooO());
         }
      }

      return names;
   }

   /**
    * Returns the config's rules only when OoooO0 reports them present; otherwise null, including
    * when there is no config.
    */
   public final ooo0Oo0 OoooO0(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      com.google.android.gms.internal.measurement.oO0000o0 config = this.OooOo0o(appId);
      return config != null && config.OoooO0() ? config.OoooO0O() : null;
   }

   public final zzjk OoooO00(String appId, zzjk consentType) {
      this.OooO0oo();
      this.OooOOo0(appId);
      ooo0Oo0 rules = this.OoooO0(appId);
      if (rules != null) {
         Iterator iterator = rules.OooOooo().iterator();

         while(iterator.hasNext()) {
            com.google.android.gms.internal.measurement.o0OO mapping = (com.google.android.gms.internal.measurement.o0OO)iterator.next();
            // The first mapping whose source number converts to consentType wins, and its target
            // is converted the same way, so it may be null for an unknown number. A null
            // consentType matches a source number that OooOo0O cannot convert.
            if (consentType == OooOo0O(mapping.OooOooo())) {
               return OooOo0O(mapping.Oooo000());
            }
         }
      }

      return null;
   }

   public final zzji OooOOO0(String appId, zzjk consentType) {
      this.OooO0oo();
      this.OooOOo0(appId);
      ooo0Oo0 rules = this.OoooO0(appId);
      if (rules == null) {
         return zzji.UNINITIALIZED;
      } else {
         Iterator iterator = rules.Oooo0O0().iterator();

         while(iterator.hasNext()) {
            com.google.android.gms.internal.measurement.o0OO0o setting = (com.google.android.gms.internal.measurement.o0OO0o)iterator.next();
            if (OooOo0O(setting.OooOooo()) == consentType) {
               // state is the raw value minus one, so raw 2 gives GRANTED, raw 3 gives DENIED and
               // any other raw value gives UNINITIALIZED; only the first matching setting is read.
               int state = setting.Oooo000() - 1;
               if (state == 1) {
                  return zzji.GRANTED;
               }

               if (state == 2) {
                  return zzji.DENIED;
               }

               return zzji.UNINITIALIZED;
            }
         }

         return zzji.UNINITIALIZED;
      }
   }

   /**
    * Returns the event's stored sampling rate, or 1 when the app or event has none, which includes
    * rates rejected by OooOOo.
    */
   public final int Oooo00O(String appId, String eventName) {
      this.OooO0oo();
      this.OooOOo0(appId);
      Map rates = (Map)this.OooO.get(appId);
      if (rates != null) {
         Integer rate = (Integer)rates.get(eventName);
         if (rate != null) {
            return rate;
         }
      }

      return 1;
   }

   public final boolean Oooo00o(String appId) {
      // True only when the property is exactly "1"; a missing property gives false.
      return "1".equals(this.OooO0Oo(appId, "measurement.upload.blacklist_internal"));
   }

   public final boolean Oooo0(String appId) {
      return "1".equals(this.OooO0Oo(appId, "measurement.upload.blacklist_public"));
   }

   /**
    * True when any setting in the OooOooO list has both OooOooo and Oooo00o equal to 3, and number
    * 3 converts to ANALYTICS_STORAGE through OooOo0O. False with no rules or no such setting.
    */
   public final boolean OooOOO(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      ooo0Oo0 rules = this.OoooO0(appId);
      if (rules == null) {
         return false;
      } else {
         Iterator iterator = rules.OooOooO().iterator();

         com.google.android.gms.internal.measurement.o0OO0o setting;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            setting = (com.google.android.gms.internal.measurement.o0OO0o)iterator.next();
         } while(setting.OooOooo() != 3 || setting.Oooo00o() != 3);

         return true;
      }
   }

   /**
    * False only when rules exist with Oooo00o true and Oooo0 false; an app without rules is
    * allowed.
    */
   public final boolean OoooO0O(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      ooo0Oo0 rules = this.OoooO0(appId);
      if (rules == null) {
         return true;
      } else {
         boolean allowed;
         if (rules.Oooo00o() && !rules.Oooo0()) {
            allowed = false;
         } else {
            allowed = true;
         }

         return allowed;
      }
   }

   /**
    * Each name-set check loads the app first, and a missing set gives false; this one matches
    * "device_model" or "device_info".
    */
   public final boolean Oooo0O0(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      Map blacklists = this.OooO0o0;
      return blacklists.get(appId) != null && (((Set)blacklists.get(appId)).contains("device_model") || ((Set)blacklists.get(appId)).contains("device_info"));
   }

   /**
    * "device_info" also counts here, so that one name makes both this check and Oooo0O0 true.
    */
   public final boolean Oooo0OO(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      Map blacklists = this.OooO0o0;
      boolean blocked;
      if (blacklists.get(appId) != null && (((Set)blacklists.get(appId)).contains("device_info") || ((Set)blacklists.get(appId)).contains("os_version"))) {
         blocked = true;
      } else {
         blocked = false;
      }

      return blocked;
   }

   public final boolean Oooo0o(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      Map blacklists = this.OooO0o0;
      return blacklists.get(appId) != null && ((Set)blacklists.get(appId)).contains("google_signals");
   }

   public final boolean Oooo0o0(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      Map blacklists = this.OooO0o0;
      return blacklists.get(appId) != null && ((Set)blacklists.get(appId)).contains("user_id");
   }

   public final boolean Oooo0oO(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      Map blacklists = this.OooO0o0;
      return blacklists.get(appId) != null && ((Set)blacklists.get(appId)).contains("app_instance_id");
   }

   public final boolean Oooo0oo(String appId) {
      this.OooO0oo();
      this.OooOOo0(appId);
      Map blacklists = this.OooO0o0;
      return blacklists.get(appId) != null && ((Set)blacklists.get(appId)).contains("enhanced_user_id");
   }

   /**
    * Loads the app if needed and returns its cached config, which is null when no database row
    * exists.
    */
   public final com.google.android.gms.internal.measurement.oO0000o0 OooOo0o(String appId) {
      this.OooOO0();
      this.OooO0oo();
      o00O0Oo.o000oOoO_2.OooO0o0(appId);
      this.OooOOo0(appId);
      return (com.google.android.gms.internal.measurement.oO0000o0)this.OooO0oo.get(appId);
   }

   public final com.google.android.gms.internal.measurement.oO0000o0 OooOo00(String appId, byte[] data) {
      // A null payload returns OoooOOO() without logging.
      if (data == null) {
         return com.google.android.gms.internal.measurement.oO0000o0.OoooOOO();
      }

      try {
         com.google.android.gms.internal.measurement.oO0000o0 config = (com.google.android.gms.internal.measurement.oO0000o0)((com.google.android.gms.internal.measurement.oO0000Oo)z4.OoooOOO(com.google.android.gms.internal.measurement.oO0000o0.o000oOoO(), data)).OooOOOO();
         Long version;
         // Version and gmp_app_id are used only for the log line, and are logged as null when the
         // config lacks them.
         if (config.OooOooO()) {
            version = config.OooOooo();
         } else {
            version = null;
         }

         String gmpAppId;
         if (config.Oooo000()) {
            gmpAppId = config.Oooo00o();
         } else {
            gmpAppId = null;
         }

         this.OooO00o.OooO00o().OooOo0o().OooO0OO("Parsed config. version, gmp_app_id", version, gmpAppId);
         return config;
      } catch (zzmr e) {
         this.OooO00o.OooO00o().OooOOo().OooO0OO("Unable to merge remote config. appId", oO00OOOo.OooOo(appId), e);
         return com.google.android.gms.internal.measurement.oO0000o0.OoooOOO();
      } catch (RuntimeException e) {
         this.OooO00o.OooO00o().OooOOo().OooO0OO("Unable to merge remote config. appId", oO00OOOo.OooOo(appId), e);
         return com.google.android.gms.internal.measurement.oO0000o0.OoooOOO();
      }
   }

   /**
    * Unlike most readers these do not call OooOOo0, so they return null until the app is loaded or
    * OooOoo has run.
    */
   public final String OooOoO0(String appId) {
      this.OooO0oo();
      return (String)this.OooOOO0.get(appId);
   }

   public final String OooOoO(String appId) {
      this.OooO0oo();
      return (String)this.OooOOO.get(appId);
   }

   /**
    * Clears only the last-modified time; the eTag and the config stay.
    */
   public final void OooOoOO(String appId) {
      this.OooO0oo();
      this.OooOOO0.put(appId, (Object)null);
   }

   public final boolean OooOoo(String appId, byte[] data, String lastModifiedTime, String eTag) {
      this.OooOO0();
      this.OooO0oo();
      o00O0Oo.o000oOoO_2.OooO0o0(appId);
      // Order matters: OooOOo renames events before the interpreter, the cached config and the
      // property map are built from the same builder.
      com.google.android.gms.internal.measurement.oO0000Oo builder = (com.google.android.gms.internal.measurement.oO0000Oo)this.OooOo00(appId, data).OooOOOo();
      this.OooOOo(appId, builder);
      this.OooOOoo(appId, (com.google.android.gms.internal.measurement.oO0000o0)builder.OooOOOO());
      this.OooO0oo.put(appId, (com.google.android.gms.internal.measurement.oO0000o0)builder.OooOOOO());
      String version = builder.OooOoO();
      this.OooOO0o.put(appId, version);
      this.OooOOO0.put(appId, lastModifiedTime);
      this.OooOOO.put(appId, eTag);
      Map properties = OooOo0((com.google.android.gms.internal.measurement.oO0000o0)builder.OooOOOO());
      this.OooO0Oo.put(appId, properties);
      // The builder's OooOo0O list is copied into a new ArrayList and handed to the database.
      this.OooO0O0.o000000o().OoooOo0(appId, new ArrayList(builder.OooOo0O()));

      // Store a reduced-size copy of the config; fall back to the full bytes.
      byte[] storedConfig;
      try {
         // OooOo0o changes the builder before it is serialized; if that throws a RuntimeException,
         // the bytes as received are stored instead.
         builder.OooOo0o();
         storedConfig = ((com.google.android.gms.internal.measurement.oO0000o0)builder.OooOOOO()).OooO0Oo();
      } catch (RuntimeException e) {
         this.OooO00o.OooO00o().OooOOo().OooO0OO("Unable to serialize reduced-size config. Storing full config instead. appId", oO00OOOo.OooOo(appId), e);
         storedConfig = data;
      }

      o00Ooo_2 database = this.OooO0O0.o000000o();
      o00O0Oo.o000oOoO_2.OooO0o0(appId);
      database.OooO0oo();
      database.OooOO0();
      ContentValues values = new ContentValues();
      values.put("remote_config", storedConfig);
      values.put("config_last_modified_time", lastModifiedTime);
      values.put("e_tag", eTag);

      try {
         // A row count of 0 means no apps row matched appId; that case and SQLite errors are only
         // logged, and the method still returns true.
         if (database.o0ooOO0().update("apps", values, "app_id = ?", new String[]{appId}) == 0L) {
            database.OooO00o.OooO00o().OooOOOO().OooO0O0("Failed to update remote config (got 0). appId", oO00OOOo.OooOo(appId));
         }
      } catch (SQLiteException e) {
         database.OooO00o.OooO00o().OooOOOO().OooO0OO("Error storing remote config. appId", oO00OOOo.OooOo(appId), e);
      }

      // The cached config is replaced once more from the builder after OooOo, so readers see the
      // builder as left by OooOo0o and OooOo rather than the copy put earlier.
      builder.OooOo();
      this.OooO0oo.put(appId, (com.google.android.gms.internal.measurement.oO0000o0)builder.OooOOOO());
      return true;
   }

   /**
    * Drops only the cached config, so the next reader reloads every map from the database through
    * OooOOo0.
    */
   public final void OooOoo0(String appId) {
      this.OooO0oo();
      this.OooO0oo.remove(appId);
   }

   // Maps a consent type number from the config to the consent type.
   public static final zzjk OooOo0O(int value) {
      // value - 1 picks the case: 2 gives AD_STORAGE, 3 ANALYTICS_STORAGE, 4 AD_USER_DATA and 5
      // AD_PERSONALIZATION, while 0, 1 and anything above 5 give null.
      zzjk consentType;
      switch(value - 1) {
      case 1:
         consentType = zzjk.AD_STORAGE;
         break;
      case 2:
         consentType = zzjk.ANALYTICS_STORAGE;
         break;
      case 3:
         consentType = zzjk.AD_USER_DATA;
         break;
      case 4:
         consentType = zzjk.AD_PERSONALIZATION;
         break;
      default:
         consentType = null;
      }

      return consentType;
   }

   /**
    * The two blacklist properties, tested through d5, are checked first; otherwise the answer
    * comes from OooO0o, looked up by the name as it was before mapping, and is false when absent.
    */
   public final boolean OooOooO(String appId, String name) {
      this.OooO0oo();
      this.OooOOo0(appId);
      if (this.Oooo00o(appId) && d5.Oooo0oO(name)) {
         return true;
      } else if (this.Oooo0(appId) && d5.oo000o(name)) {
         return true;
      } else {
         Map flags = (Map)this.OooO0o.get(appId);
         if (flags != null) {
            Boolean flag = (Boolean)flags.get(name);
            if (flag == null) {
               return false;
            } else {
               return flag;
            }
         } else {
            return false;
         }
      }
   }

   /**
    * ecommerce_purchase, purchase and refund are always true; other events use OooO0oO and are
    * false when the app or event has no entry.
    */
   public final boolean OooOooo(String appId, String eventName) {
      this.OooO0oo();
      this.OooOOo0(appId);
      if ("ecommerce_purchase".equals(eventName)) {
         return true;
      } else if (!"purchase".equals(eventName) && !"refund".equals(eventName)) {
         Map flags = (Map)this.OooO0oO.get(appId);
         if (flags != null) {
            Boolean flag = (Boolean)flags.get(eventName);
            if (flag == null) {
               return false;
            } else {
               return flag;
            }
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   /**
    * Searches the same OooOooO list as OooOOO and is true when the matching setting's Oooo000 is
    * 2; false with no rules or no match.
    */
   public final boolean Oooo(String appId, zzjk consentType) {
      this.OooO0oo();
      this.OooOOo0(appId);
      ooo0Oo0 rules = this.OoooO0(appId);
      if (rules == null) {
         return false;
      } else {
         Iterator iterator = rules.OooOooO().iterator();

         while(iterator.hasNext()) {
            com.google.android.gms.internal.measurement.o0OO0o setting = (com.google.android.gms.internal.measurement.o0OO0o)iterator.next();
            // Only the first setting for this consent type counts.
            if (consentType == OooOo0O(setting.OooOooo())) {
               return setting.Oooo000() == 2;
            }
         }

         return false;
      }
   }
}
