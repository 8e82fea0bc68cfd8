/*
 * Holds the parameters of a request: an optional account, a set of scopes, package and token
 * names, and sign-in options, all fixed at construction except the server id. The nested builder
 * gathers account, scopes and names, then build calls the constructor with no optional settings,
 * flags zero and no extras view. The constructor replaces nulls with defaults and derives
 * allScopes as a copy of scopes.
 */
package unnamed;

import android.accounts.Account;
import android.view.View;

import androidx.collection.ArraySet;

import com.google.android.gms.common.internal.zab;
import com.google.android.gms.signin.SignInOptions;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AuthRequest {

   public final Account account;
   public final Map optionalApiSettings;
   public final Set scopes;
   /**
    * A separate snapshot: later changes to the caller's scope set show through scopes, which is
    * only a view, but never through allScopes.
    */
   public final Set allScopes;
   public final View extras;
   public final int flags;
   public final String packageName;
   public final String tokenName;
   public final SignInOptions settings;
   /**
    * The only mutable field; it stays null until setServerId is called.
    */
   public Integer serverId;

   /**
    * Null scopes and a null settings map become empty collections, and null settings become
    * SignInOptions.zaa. The scopes set is wrapped, not copied. The last parameter is never
    * read.
    */
   public AuthRequest(Account account, Set scopes, Map optionalApiSettings, int flags, View extras, String packageName, String tokenName, SignInOptions settings, boolean unused) {
      this.account = account;
      this.scopes = scopes == null ? Collections.emptySet() : Collections.unmodifiableSet(scopes);
      if (optionalApiSettings == null) {
         optionalApiSettings = Collections.emptyMap();
      }
      this.optionalApiSettings = optionalApiSettings;
      this.extras = extras;
      this.flags = flags;
      this.packageName = packageName;
      this.tokenName = tokenName;
      this.settings = settings == null ? SignInOptions.zaa : settings;
      HashSet collected = new HashSet<>(this.scopes);
      Iterator iterator = optionalApiSettings.values().iterator();
      // any optional API setting ends construction here
      if (iterator.hasNext()) {
         zab setting = (zab) iterator.next();
         throw null;
      }
      this.allScopes = Collections.unmodifiableSet(collected);
   }

   public Account getAccount() {
      return this.account;
   }

   /**
    * Never returns null: without an account, each call builds a fresh placeholder Account, so two
    * calls do not return the same object.
    */
   public Account getDefaultAccount() {
      if (this.account != null) {
         return this.account;
      } else {
         return new Account("<<default account>>", "com.google");
      }
   }

   public Set getAllScopes() {
      return this.allScopes;
   }

   public String getPackageName() {
      return this.packageName;
   }

   public Set getScopes() {
      return this.scopes;
   }

   public final SignInOptions getSettings() {
      return this.settings;
   }

   public final Integer getServerId() {
      return this.serverId;
   }

   public final void setServerId(Integer serverId) {
      this.serverId = serverId;
   }

   public final String getTokenName() {
      return this.tokenName;
   }

   public static final class AuthRequestBuilder {
      public Account account;
      public ArraySet scopes;
      public String packageName;
      public String tokenName;
      /**
       * Same default the constructor substitutes for null settings.
       */
      public SignInOptions settings = SignInOptions.zaa;

      /**
       * Passes the builder's own scope set, which the request only wraps. Calling addScopes after
       * build therefore changes that request's scopes but not its allScopes. With no optional
       * settings passed, the constructor's settings check finds nothing.
       */
      public AuthRequest build() {
         return new AuthRequest(this.account, this.scopes, null, 0, null, this.packageName, this.tokenName, this.settings, false);
      }

      public AuthRequest.AuthRequestBuilder setPackageName(String packageName) {
         this.packageName = packageName;
         return this;
      }

      public final AuthRequest.AuthRequestBuilder addScopes(Collection collection) {
         // Created on first use, so a builder never given scopes passes null and the request gets
         // an empty set.
         if (this.scopes == null) {
            this.scopes = new ArraySet();
         }

         this.scopes.addAll(collection);
         return this;
      }

      public final AuthRequest.AuthRequestBuilder setAccount(Account account) {
         this.account = account;
         return this;
      }

      public final AuthRequest.AuthRequestBuilder setTokenName(String tokenName) {
         this.tokenName = tokenName;
         return this;
      }
   }
}
