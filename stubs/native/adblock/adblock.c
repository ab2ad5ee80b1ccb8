/* The program's ad-block rule matcher (libadblock.so behind com.calnevia.browser.adblock.AdblockEngine), written for this build. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define HOST_ANCHOR 1   /* ||pattern: starts at the host or one of its labels */
#define START_ANCHOR 2  /* |pattern: starts at the start of the URL */
#define END_ANCHOR 4    /* pattern|: ends at the end of the URL */
#define THIRD_PARTY 8   /* $third-party */
#define FIRST_PARTY 16  /* $~third-party */

typedef struct {
    char **slots;
    size_t cap, count;
} HostSet;

typedef struct {
    char *pattern;  /* lower case; '*' any run, '^' a separator or the end */
    char *literal;  /* longest run without wildcards, tested with strstr first */
    char *domains;  /* $domain= list, or NULL */
    int flags;
} Rule;

typedef struct {
    Rule *items;
    size_t count, cap;
} RuleList;

typedef struct {
    HostSet block_hosts, allow_hosts; /* ||host^ filters without options */
    RuleList block, allow;            /* all other filters */
    HostSet list_hosts, list_allow;   /* the host list */
} Engine;

static Engine *engine;
static pthread_rwlock_t engine_lock = PTHREAD_RWLOCK_INITIALIZER;

static char lower(char c) {
    return (c >= 'A' && c <= 'Z') ? (char) (c + 32) : c;
}

static void lower_all(char *s) {
    for (; *s; s++) *s = lower(*s);
}

static int is_host_char(char c) {
    return (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_';
}

/* '^' matches anything but a letter, a digit or one of _-.% (bytes from 0x80 count as letters). */
static int is_separator(unsigned char c) {
    if (c >= 0x80 || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) return 0;
    return c != '_' && c != '-' && c != '.' && c != '%';
}

static unsigned long hash(const char *s, size_t n) {
    unsigned long h = 2166136261UL;
    size_t i;
    for (i = 0; i < n; i++) h = (h ^ (unsigned char) s[i]) * 16777619UL;
    return h;
}

static int set_has(const HostSet *set, const char *s, size_t n) {
    size_t i;
    if (set->cap == 0) return 0;
    for (i = hash(s, n) & (set->cap - 1); set->slots[i]; i = (i + 1) & (set->cap - 1)) {
        if (strlen(set->slots[i]) == n && memcmp(set->slots[i], s, n) == 0) return 1;
    }
    return 0;
}

static void set_add(HostSet *set, const char *s) {
    size_t n = strlen(s), i;
    if (n == 0 || set_has(set, s, n)) return;
    if ((set->count + 1) * 2 > set->cap) {
        HostSet grown;
        grown.cap = set->cap ? set->cap * 2 : 1024;
        grown.count = set->count;
        grown.slots = calloc(grown.cap, sizeof(char *));
        if (!grown.slots) return;
        for (i = 0; i < set->cap; i++) {
            if (set->slots[i]) {
                size_t j = hash(set->slots[i], strlen(set->slots[i])) & (grown.cap - 1);
                while (grown.slots[j]) j = (j + 1) & (grown.cap - 1);
                grown.slots[j] = set->slots[i];
            }
        }
        free(set->slots);
        *set = grown;
    }
    for (i = hash(s, n) & (set->cap - 1); set->slots[i]; i = (i + 1) & (set->cap - 1)) {
    }
    set->slots[i] = strdup(s);
    if (set->slots[i]) set->count++;
}

/* True when the host or one of its parent domains is in the set. */
static int set_has_domain(const HostSet *set, const char *host, size_t n) {
    while (n > 0) {
        const char *dot;
        if (set_has(set, host, n)) return 1;
        dot = memchr(host, '.', n);
        if (!dot) return 0;
        n -= (size_t) (dot + 1 - host);
        host = dot + 1;
    }
    return 0;
}

static void set_free(HostSet *set) {
    size_t i;
    for (i = 0; i < set->cap; i++) free(set->slots[i]);
    free(set->slots);
}

/* Matches the pattern from the start of s; unless must_end, the pattern may stop before the end of s. */
static int glob(const char *p, const char *s, int must_end) {
    const char *star_p = NULL, *star_s = NULL;
    for (;;) {
        if (*p == '\0') {
            if (!must_end || *s == '\0') return 1;
        } else if (*p == '*') {
            star_p = ++p;
            star_s = s;
            continue;
        } else if (*s != '\0' && (*p == '^' ? is_separator((unsigned char) *s) : *p == *s)) {
            p++;
            s++;
            continue;
        } else if (*s == '\0' && *p == '^') {
            p++;
            continue;
        }
        if (!star_p || *star_s == '\0') return 0;
        p = star_p;
        s = ++star_s;
    }
}

/* True when host is domain or one of its subdomains. */
static int in_domain(const char *host, size_t hn, const char *domain, size_t dn) {
    if (dn == 0 || hn < dn || memcmp(host + hn - dn, domain, dn) != 0) return 0;
    return hn == dn || host[hn - dn - 1] == '.';
}

/* The last two labels of a host, standing for its site. */
static const char *base_domain(const char *host, size_t n) {
    int dots = 0;
    const char *p = host + n;
    while (p > host) {
        if (*--p == '.' && ++dots == 2) return p + 1;
    }
    return host;
}

static int same_party(const char *a, size_t an, const char *b, size_t bn) {
    const char *ba = base_domain(a, an), *bb = base_domain(b, bn);
    size_t ban = an - (size_t) (ba - a), bbn = bn - (size_t) (bb - b);
    return in_domain(a, an, b, bn) || in_domain(b, bn, a, an) || (ban == bbn && memcmp(ba, bb, ban) == 0);
}

/* $domain=a.com|~b.com: the page host must be in one of the plain domains (if any) and in none of the ~ ones. */
static int domains_allow(const char *list, const char *page, size_t pn) {
    int has_include = 0, included = 0;
    while (*list) {
        const char *end = strchr(list, '|');
        size_t n = end ? (size_t) (end - list) : strlen(list);
        if (*list == '~') {
            if (in_domain(page, pn, list + 1, n - 1)) return 0;
        } else if (n > 0) {
            has_include = 1;
            if (in_domain(page, pn, list, n)) included = 1;
        }
        list += n;
        if (*list == '|') list++;
    }
    return !has_include || included;
}

static int rule_matches(const Rule *r, const char *url, const char *host, size_t hn, const char *page, size_t pn) {
    int must_end = (r->flags & END_ANCHOR) != 0;
    if (r->literal && !strstr(url, r->literal)) return 0;
    if (r->flags & (THIRD_PARTY | FIRST_PARTY)) {
        if (pn == 0 || hn == 0) return 0;
        if (same_party(host, hn, page, pn) != ((r->flags & FIRST_PARTY) != 0)) return 0;
    }
    if (r->domains && !domains_allow(r->domains, page, pn)) return 0;
    if (r->flags & HOST_ANCHOR) {
        size_t i;
        for (i = 0; i < hn; i++) {
            if ((i == 0 || host[i - 1] == '.') && glob(r->pattern, host + i, must_end)) return 1;
        }
        return 0;
    }
    if (r->flags & START_ANCHOR) return glob(r->pattern, url, must_end);
    for (; *url; url++) {
        if (glob(r->pattern, url, must_end)) return 1;
    }
    return 0;
}

static int any_matches(const RuleList *list, const char *url, const char *host, size_t hn, const char *page, size_t pn) {
    size_t i;
    for (i = 0; i < list->count; i++) {
        if (rule_matches(&list->items[i], url, host, hn, page, pn)) return 1;
    }
    return 0;
}

/* Reads the options after '$'; returns 0 for an option this matcher does not know, so the filter is left out. */
static int parse_options(char *opts, Rule *r) {
    static const char *types[] = {"script", "image", "stylesheet", "css", "object", "xmlhttprequest", "xhr",
            "subdocument", "frame", "media", "font", "other", "ping", "websocket", "webrtc",
            "object-subrequest", "match-case", "important", "all", NULL};
    char *opt = opts;
    while (opt) {
        char *next = strchr(opt, ',');
        int known = 0, i;
        if (next) *next++ = '\0';
        if (strncmp(opt, "domain=", 7) == 0) {
            free(r->domains);
            r->domains = strdup(opt + 7);
            known = 1;
        } else if (strcmp(opt, "third-party") == 0 || strcmp(opt, "3p") == 0) {
            r->flags |= THIRD_PARTY;
            known = 1;
        } else if (strcmp(opt, "~third-party") == 0 || strcmp(opt, "first-party") == 0 || strcmp(opt, "1p") == 0) {
            r->flags |= FIRST_PARTY;
            known = 1;
        }
        for (i = 0; !known && types[i]; i++) {
            known = strcmp(opt + (*opt == '~'), types[i]) == 0;
        }
        if (!known) return 0;
        opt = next;
    }
    return 1;
}

static void rule_add(RuleList *list, Rule *r) {
    if (list->count == list->cap) {
        size_t cap = list->cap ? list->cap * 2 : 256;
        Rule *items = realloc(list->items, cap * sizeof(Rule));
        if (!items) return;
        list->items = items;
        list->cap = cap;
    }
    list->items[list->count++] = *r;
    r->pattern = r->literal = r->domains = NULL;
}

static void rules_free(RuleList *list) {
    size_t i;
    for (i = 0; i < list->count; i++) {
        free(list->items[i].pattern);
        free(list->items[i].literal);
        free(list->items[i].domains);
    }
    free(list->items);
}

static char *trim(char *s) {
    char *end;
    if ((unsigned char) s[0] == 0xEF && (unsigned char) s[1] == 0xBB && (unsigned char) s[2] == 0xBF) s += 3;
    while (*s == ' ' || *s == '\t') s++;
    end = s + strlen(s);
    while (end > s && (end[-1] == '\n' || end[-1] == '\r' || end[-1] == ' ' || end[-1] == '\t')) *--end = '\0';
    return s;
}

/* One Adblock-Plus-style filter line. */
static void add_filter(Engine *e, char *line) {
    Rule r = {NULL, NULL, NULL, 0};
    int allow = 0;
    size_t n, i, best = 0, best_len = 0, run = 0;
    char *dollar, *p;
    if (*line == '\0' || *line == '!' || *line == '[') return;
    if (strstr(line, "##") || strstr(line, "#@#") || strstr(line, "#?#") || strstr(line, "#$#")) return;
    lower_all(line);
    if (strncmp(line, "@@", 2) == 0) {
        allow = 1;
        line += 2;
    }
    n = strlen(line);
    if (n > 1 && line[0] == '/' && line[n - 1] == '/') return; /* regular expressions are left out */
    dollar = strrchr(line, '$');
    if (dollar) {
        *dollar = '\0';
        if (!parse_options(dollar + 1, &r)) {
            free(r.domains);
            return;
        }
    }
    if (strncmp(line, "||", 2) == 0) {
        r.flags |= HOST_ANCHOR;
        line += 2;
    } else if (*line == '|') {
        r.flags |= START_ANCHOR;
        line++;
    }
    n = strlen(line);
    if (n > 0 && line[n - 1] == '|') {
        r.flags |= END_ANCHOR;
        line[--n] = '\0';
    }
    if (n == 0 || strspn(line, "*^") == n) {
        free(r.domains);
        return;
    }
    if (r.flags == HOST_ANCHOR && !r.domains && line[n - 1] == '^') {
        for (p = line; p < line + n - 1 && is_host_char(*p); p++) {
        }
        if (p == line + n - 1) {
            line[n - 1] = '\0';
            set_add(allow ? &e->allow_hosts : &e->block_hosts, line);
            return;
        }
    }
    for (i = 0; i <= n; i++) {
        if (i < n && line[i] != '*' && line[i] != '^') {
            run++;
        } else {
            if (run > best_len) {
                best_len = run;
                best = i - run;
            }
            run = 0;
        }
    }
    r.pattern = strdup(line);
    r.literal = malloc(best_len + 1);
    if (!r.pattern || !r.literal) {
        free(r.pattern);
        free(r.literal);
        free(r.domains);
        return;
    }
    memcpy(r.literal, line + best, best_len);
    r.literal[best_len] = '\0';
    rule_add(allow ? &e->allow : &e->block, &r);
}

/* One host list line: "0.0.0.0 host", "127.0.0.1 host", "host", "||host^" or "@@||host^"; '#' and '!' start comments. */
static void add_host(Engine *e, char *line) {
    HostSet *set = &e->list_hosts;
    char *end, *hash_mark = strchr(line, '#');
    if (hash_mark) *hash_mark = '\0';
    line = trim(line);
    if (*line == '\0' || *line == '!' || *line == '[') return;
    lower_all(line);
    if (strncmp(line, "@@", 2) == 0) {
        set = &e->list_allow;
        line += 2;
    }
    end = line + strcspn(line, " \t");
    if (*end) {
        line = end + strspn(end, " \t");
        end = line + strcspn(line, " \t");
    }
    *end = '\0';
    if (strncmp(line, "||", 2) == 0) line += 2;
    end = line + strlen(line);
    if (end > line && end[-1] == '^') *--end = '\0';
    if (strcmp(line, "localhost") == 0 || strcmp(line, "0.0.0.0") == 0 || strspn(line, "abcdefghijklmnopqrstuvwxyz0123456789.-_") != strlen(line)) return;
    set_add(set, line);
}

static int load_file(Engine *e, const char *path, void (*add)(Engine *, char *)) {
    char *line = NULL;
    size_t cap = 0;
    FILE *f = fopen(path, "r");
    if (!f) return 0;
    while (getline(&line, &cap, f) != -1) add(e, trim(line));
    free(line);
    fclose(f);
    return 1;
}

static void engine_free(Engine *e) {
    if (!e) return;
    set_free(&e->block_hosts);
    set_free(&e->allow_hosts);
    set_free(&e->list_hosts);
    set_free(&e->list_allow);
    rules_free(&e->block);
    rules_free(&e->allow);
    free(e);
}

/* Finds the host in a lower-case URL (or takes the whole string when it has no scheme). */
static const char *url_host(const char *url, size_t *n) {
    const char *start = strstr(url, "://"), *at;
    size_t len;
    start = start ? start + 3 : url;
    len = strcspn(start, "/?#");
    at = memchr(start, '@', len);
    while (at) {
        len -= (size_t) (at + 1 - start);
        start = at + 1;
        at = memchr(start, '@', len);
    }
    *n = strcspn(start, ":/?#");
    if (*n > len) *n = len;
    return start;
}

static char *lower_copy(JNIEnv *env, jstring s) {
    const char *chars;
    char *copy;
    if (!s) return strdup("");
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (!chars) return NULL;
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    if (copy) lower_all(copy);
    return copy;
}

/* init(context, ruleFile, hostFile): loads the filter list and the host list; true when the filter list was read. */
JNIEXPORT jboolean JNICALL Java_com_calnevia_browser_adblock_AdblockEngine_init(JNIEnv *env, jclass cls, jobject context,
        jstring rule_file, jstring host_file) {
    Engine *e, *old;
    const char *path;
    int ok = 0;
    (void) cls;
    (void) context;
    if (!rule_file) return JNI_FALSE;
    e = calloc(1, sizeof(Engine));
    if (!e) return JNI_FALSE;
    path = (*env)->GetStringUTFChars(env, rule_file, NULL);
    if (path) {
        ok = load_file(e, path, add_filter);
        (*env)->ReleaseStringUTFChars(env, rule_file, path);
    }
    if (ok && host_file) {
        path = (*env)->GetStringUTFChars(env, host_file, NULL);
        if (path) {
            load_file(e, path, add_host);
            (*env)->ReleaseStringUTFChars(env, host_file, path);
        }
    }
    if (!ok) {
        engine_free(e);
        return JNI_FALSE;
    }
    pthread_rwlock_wrlock(&engine_lock);
    old = engine;
    engine = e;
    pthread_rwlock_unlock(&engine_lock);
    engine_free(old);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_calnevia_browser_adblock_AdblockEngine_release(JNIEnv *env, jclass cls) {
    Engine *old;
    (void) env;
    (void) cls;
    pthread_rwlock_wrlock(&engine_lock);
    old = engine;
    engine = NULL;
    pthread_rwlock_unlock(&engine_lock);
    engine_free(old);
}

/* matches(url, pageHost): true when a blocking filter matches the request URL and no @@ exception does.
   The second argument is the host of the page that makes the request (AdblockEngine.isUrlBlocked passes it);
   it decides $third-party and $domain= options. */
JNIEXPORT jboolean JNICALL Java_com_calnevia_browser_adblock_AdblockEngine_matches(JNIEnv *env, jclass cls, jstring url,
        jstring page_host) {
    char *u, *page;
    const char *host, *ph;
    size_t hn, pn;
    int blocked = 0;
    (void) cls;
    if (!url) return JNI_FALSE;
    u = lower_copy(env, url);
    page = lower_copy(env, page_host);
    if (u && page) {
        host = url_host(u, &hn);
        ph = url_host(page, &pn);
        pthread_rwlock_rdlock(&engine_lock);
        if (engine) {
            blocked = (set_has_domain(&engine->block_hosts, host, hn) || any_matches(&engine->block, u, host, hn, ph, pn))
                    && !set_has_domain(&engine->allow_hosts, host, hn) && !any_matches(&engine->allow, u, host, hn, ph, pn);
        }
        pthread_rwlock_unlock(&engine_lock);
    }
    free(u);
    free(page);
    return blocked ? JNI_TRUE : JNI_FALSE;
}

/* hostMatches(host): true when the host (or a URL's host) or one of its parent domains is on the host list. */
JNIEXPORT jboolean JNICALL Java_com_calnevia_browser_adblock_AdblockEngine_hostMatches(JNIEnv *env, jclass cls, jstring url) {
    char *u;
    const char *host;
    size_t hn;
    int blocked = 0;
    (void) cls;
    if (!url) return JNI_FALSE;
    u = lower_copy(env, url);
    if (u) {
        host = url_host(u, &hn);
        pthread_rwlock_rdlock(&engine_lock);
        if (engine) {
            blocked = set_has_domain(&engine->list_hosts, host, hn) && !set_has_domain(&engine->list_allow, host, hn);
        }
        pthread_rwlock_unlock(&engine_lock);
    }
    free(u);
    return blocked ? JNI_TRUE : JNI_FALSE;
}

/* getScript(context, name): the key of the program's ciphered scripts lives in the missing engine and is not
   supplied here, so no script is returned. */
JNIEXPORT jstring JNICALL Java_com_calnevia_browser_adblock_AdblockEngine_getScript(JNIEnv *env, jclass cls, jobject context,
        jstring name) {
    (void) env;
    (void) cls;
    (void) context;
    (void) name;
    return NULL;
}
