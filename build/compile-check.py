#!/usr/bin/env python3
"""Compiles the whole tree (both source parts, stubs/ and the generated R) with javac and lists
every remaining error with its file, without failing.

    build/compile-check.py              every error, then the files with errors by part (the
                                        tests in 001_com/src/test/java are compiled with the rest;
                                        files left out with a '#' reason are not compiled)
    build/compile-check.py --summary    only the files with errors by part
    build/compile-check.py --fixpoint   the files that must stay out of the build for the rest to
                                        compile: from every source but those left out with a reason
                                        (a '#' comment in build/left-out/*.txt), dropping the files
                                        with errors until none are left; then the same for the
                                        tests against what compiled; listed by part
    build/compile-check.py --fixpoint --write PART
                                        the same, and rewrites build/left-out/PART.txt with it
                                        (its lines with a reason stay)

It reads the AAR classes and the generated R of the build directory ($BUILD_DIR, default target),
so `mvn generate-sources` (with -Dbuild.dir=$BUILD_DIR) must have run; it asks Maven for the
class path once and keeps it there.
"""
import os
import re
import shutil
import subprocess
import sys
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD_DIR = os.path.join(ROOT, os.environ.get("BUILD_DIR", "target"))
ROOTS = ["001_com/src/main/java", "002_nativeads/src/main/java", "stubs/src/main/java"]
TEST_ROOTS = ["001_com/src/test/java"]
LUCKYCAT = "com/peltebex/luckycat/"
PARTS = {
    "gx-framework": ["com/gx/easttv", "net/gaoxin/easttv"],
    "melrivik-core": ["com/melrivik/core"],
    "shadow-ads": ["android/support/shadow", "android/shadow/branch", "android/support/a"],
    "mediation-ads": ["com/fenvenex/shadow", "com/talmetec/sdk"]
    + [LUCKYCAT + "business/" + p for p in ("ads", "ads_manager", "ads_v2", "integral_wall_task")],
    "band-and-walk": ["com/peltebex/ble"] + [LUCKYCAT + "business/" + p for p in ("walk", "ble", "sign")],
    "health": ["com/peltebex/libdetect"]
    + [LUCKYCAT + "business/" + p for p in ("health", "body", "calendar", "blessing", "floattimer",
                                            "redpacket", "adapter", "danmaku")],
    "account": ["com/sh/sdk", "cn/com/chinatelecom"]
    + [LUCKYCAT + p for p in ("serverbean", "wxapi", "common/dialog", "common/permission")]
    + [LUCKYCAT + "business/" + p for p in ("login", "mine", "group", "withdraw", "share", "updateapp",
                                            "manager", "network", "codes", "cos", "qcloud")],
    "web-and-games": ["com/brinotro"]
    + [LUCKYCAT + "common/" + p for p in ("jsapi", "glide", "fresco", "image")]
    + [LUCKYCAT + "business/" + p for p in ("web", "ttnews", "news", "game")],
    "net-and-services": ["com/cyralin/device", "com/cyralin/library", LUCKYCAT + "business/statics"]
    + [LUCKYCAT + "common/" + p for p in ("net", "util", "cache", "event", "location", "helper",
                                          "loadhintimplconfig", "bean", "base")],
    "push": ["com/cyralin/components", "com/my/sdk", "com/valnozo/sdk", LUCKYCAT + "business/push"],
    "start-and-shell": [LUCKYCAT + p for p in ("global", "common/widget", "common/animation",
                                               "common/click", "common/receiver")]
    + [LUCKYCAT + "business/" + p for p in ("main", "startup", "applink", "banner_push", "skin", "e")],
}
ERROR = re.compile(r"^(.+\.java):(\d+): error: (.*)$")


def part_of(path):
    """The part a source file belongs to, by its package ('stubs' for stubs/)."""
    if path.startswith("stubs/"):
        return "stubs"
    rel = re.split(r"src/(?:main|test)/java/", path, 1)[-1]
    best, length = "other", 0
    for part, prefixes in PARTS.items():
        for prefix in prefixes:
            if rel.startswith(prefix + "/") and len(prefix) > length:
                best, length = part, len(prefix)
    return best


def sources(roots=ROOTS):
    found = []
    for root in roots:
        for dirpath, _, names in os.walk(os.path.join(ROOT, root)):
            found += [os.path.relpath(os.path.join(dirpath, n), ROOT) for n in names if n.endswith(".java")]
    return sorted(found)


def left_out(with_reason_only=False):
    """The files listed in build/left-out/*.txt (only those with a '#' reason, if asked)."""
    out = set()
    folder = os.path.join(ROOT, "build", "left-out")
    for name in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        with open(os.path.join(folder, name)) as f:
            for line in f:
                path = line.split("#")[0].strip()
                if path and (not with_reason_only or "#" in line):
                    out.add(path)
    return out


def write_part(part, files):
    """Rewrites build/left-out/PART.txt: its comment lines, its lines with a reason, then the files."""
    name = os.path.join(ROOT, "build", "left-out", part + ".txt")
    kept = []
    if os.path.exists(name):
        with open(name) as f:
            kept = [l.rstrip("\n") for l in f if "#" in l]
    reasoned = {l.split("#")[0].strip() for l in kept}
    with open(name, "w") as f:
        for line in kept:
            f.write(line + "\n")
        for path in files:
            if path not in reasoned:
                f.write(path + "\n")


def classpath(test=False):
    entries = []
    for scope in ("test",) if test else ("runtime", "provided"):
        cache = os.path.join(BUILD_DIR, "classpath-%s.txt" % scope)
        if not os.path.exists(cache):
            subprocess.run(["mvn", "-q", "dependency:build-classpath", "-DincludeScope=" + scope,
                            "-Dmdep.outputFile=" + cache], cwd=ROOT, check=True,
                           stdout=subprocess.DEVNULL)
        with open(cache) as f:
            entries.append(f.read().strip())
    entries.append(os.path.join(BUILD_DIR, "aar-classes"))
    if test:
        entries.append(os.path.join(BUILD_DIR, "test-aar", "monitor", "classes.jar"))
    return os.pathsep.join(entries)


def compile_files(files, out, test_against=None, with_tests=False):
    """Runs javac on the files (main sources with the generated R; or, given test_against, test
    sources against that output) into out; returns {file: [error lines]} and the raw output."""
    r_dir = os.path.join(BUILD_DIR, "generated-sources", "r")
    r_files = [os.path.join(d, n) for d, _, ns in os.walk(r_dir) for n in ns if n.endswith(".java")]
    if test_against:
        r_files, cp = [], classpath(test=True) + os.pathsep + test_against
    else:
        cp = classpath(test=with_tests)
    with tempfile.NamedTemporaryFile("w", suffix=".txt") as args:
        args.write("\n".join(files + r_files))
        args.flush()
        proc = subprocess.run(["javac", "-d", out, "-cp", cp, "-source", "8", "-target", "8",
                               "-encoding", "UTF-8", "-nowarn", "-Xlint:-options", "-proc:none",
                               "-Xmaxerrs", "1000000", "@" + args.name],
                              cwd=ROOT, capture_output=True, text=True)
    errors = {}
    for line in proc.stdout.splitlines() + proc.stderr.splitlines():
        m = ERROR.match(line)
        if m:
            errors.setdefault(os.path.relpath(os.path.join(ROOT, m.group(1)), ROOT), []).append(line)
    return errors, proc.stderr


def by_part(files):
    groups = {}
    for f in files:
        groups.setdefault(part_of(f), []).append(f)
    return groups


def main():
    mode = sys.argv[1] if len(sys.argv) > 1 else ""
    if mode == "--fixpoint":
        reasoned = left_out(with_reason_only=True)
        kept, tests = [], []
        with tempfile.TemporaryDirectory() as work:
            for roots, test_against in ((ROOTS, None), (TEST_ROOTS, os.path.join(work, "main"))):
                files = [f for f in sources(roots) if f not in reasoned]
                while True:
                    out = os.path.join(work, "test" if test_against else "main")
                    shutil.rmtree(out, ignore_errors=True)
                    os.makedirs(out)
                    errors, _ = compile_files(files, out, test_against)
                    bad = [f for f in files if f in errors]
                    print("compiling %d files: %d with errors" % (len(files), len(bad)), file=sys.stderr)
                    if not bad:
                        break
                    files = [f for f in files if f not in errors]
                (tests if test_against else kept).extend(files)
        out = sorted(set(sources() + sources(TEST_ROOTS)) - set(kept) - set(tests))
        groups = by_part(out)
        for part, files in sorted(groups.items()):
            print("## %s (%d)" % (part, len(files)))
            print("\n".join(files))
        if len(sys.argv) > 3 and sys.argv[2] == "--write":
            write_part(sys.argv[3], groups.get(sys.argv[3], []))
        return
    reasoned = left_out(with_reason_only=True)
    files = [f for f in sources() + sources(TEST_ROOTS) if f not in reasoned]
    with tempfile.TemporaryDirectory() as out:
        errors, raw = compile_files(files, out, with_tests=True)
    if mode != "--summary":
        print(raw)
    for part, files in sorted(by_part(sorted(errors)).items()):
        print("## %s: %d files with errors" % (part, len(files)))
        for f in files:
            print("%s (%d)" % (f, len(errors[f])))


if __name__ == "__main__":
    main()
