#!/usr/bin/env bash
# Compiles every Java file of src/main/java and stubs/ (left-out files too) without failing, and
# prints the errors per file and a count per package, so that each area can be seen clean before
# it joins the build.  Usage: tools/compile-check.sh [PATH-PREFIX ...]  (limits what is printed,
# e.g. com/minovex/data).  Full javac output: $CHECK_DIR/errors.txt (default: a new temp folder).
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"
[ -f target/classpath.txt ] && [ -d target/aar-classes ] || mvn -q -B generate-sources >/dev/null || exit 1
work=${CHECK_DIR:-$(mktemp -d /tmp/compile-check.XXXXXX)}
mkdir -p "$work/classes"
ANDROID_OUT=$work bash tools/android-resources.sh >"$work/aapt.txt" 2>&1 || { cat "$work/aapt.txt"; echo "aapt failed"; }
find src/main/java stubs "$work/generated-sources/r" -name '*.java' 2>/dev/null >"$work/files.txt"
glide=$(find ~/.m2/repository/com/github/bumptech/glide/compiler ~/.m2/repository/com/github/bumptech/glide/annotations -name '*.jar' 2>/dev/null | paste -sd: - || true)
javac -d "$work/classes" -cp "$(cat target/classpath.txt):target/aar-classes" -encoding UTF-8 -nowarn \
  ${glide:+-processorpath "$glide"} -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -implicit:none \
  -sourcepath "" @"$work/files.txt" >"$work/errors.txt" 2>&1
prefixes=("$@"); [ ${#prefixes[@]} -gt 0 ] || prefixes=("")
python3 - "$work/errors.txt" "${prefixes[@]}" <<'EOF'
import re, sys, collections
path, prefixes = sys.argv[1], sys.argv[2:]
per_file = collections.Counter()
for line in open(path, errors='replace'):
    m = re.match(r'^(?:.*?/)?(?:src/main/java|stubs|generated-sources/r)/(.+\.java):\d+: error:', line)
    if m: per_file[m.group(1)] += 1
shown = {f: n for f, n in per_file.items() if any(f.startswith(p) for p in prefixes)}
per_pkg = collections.Counter()
for f, n in shown.items(): per_pkg[f.rsplit('/', 1)[0]] += n
for f in sorted(shown): print(f'{shown[f]:6d}  {f}')
print('--- per package ---')
for p in sorted(per_pkg): print(f'{per_pkg[p]:6d}  {p}')
print(f'total: {sum(shown.values())} errors in {len(shown)} files (all: {sum(per_file.values())} in {len(per_file)})')
EOF
echo "javac output: $work/errors.txt"
