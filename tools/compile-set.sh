#!/usr/bin/env bash
# Works out the set of Java files that compile together: compiles src/main/java and stubs/ with no
# source path, leaves out every file with an error, and repeats until the rest compiles clean; then
# does the same for src/test/java against that set.  Writes the left-out files into pom.xml's
# excludes and testExcludes (between the BEGIN/END lines) and prints how many first-commit files
# are in the build.  Usage: tools/compile-set.sh [--count]  (--count only reads pom.xml).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"
root=$(git rev-list --max-parents=0 HEAD | tail -1)
git ls-tree -r --name-only "$root" -- src/main/java | grep '\.java$' | sed 's#^src/main/java/##' >/tmp/first-commit-files.$$
first=$(wc -l </tmp/first-commit-files.$$)
if [ "${1:-}" = --count ]; then
  left=$(sed -n '/BEGIN left-out files/,/END left-out files/p' pom.xml | sed -n 's#.*<exclude>\(.*\)</exclude>.*#\1#p' |
    grep -cxFf /tmp/first-commit-files.$$ || true)
  rm -f /tmp/first-commit-files.$$
  echo "first-commit files compiled: $((first - left)) of $first"; exit 0
fi
[ -f target/classpath.txt ] && [ -f target/test-classpath.txt ] && [ -d target/aar-classes ] || mvn -q -B generate-sources >/dev/null
work=$(mktemp -d /tmp/compile-set.XXXXXX)
ANDROID_OUT=$work bash tools/android-resources.sh >"$work/aapt.txt" 2>&1 || { cat "$work/aapt.txt"; exit 1; }
glide=$(find ~/.m2/repository/com/github/bumptech/glide/compiler ~/.m2/repository/com/github/bumptech/glide/annotations -name '*.jar' 2>/dev/null | paste -sd: - || true)

fixpoint() { # set-file out-file classes-dir classpath [javac options]: shrinks set-file until it compiles
  local set=$1 out=$2 classes=$3 cp=$4; shift 4
  : >"$out"
  for round in $(seq 1 80); do
    rm -rf "$classes"; mkdir -p "$classes"
    [ -s "$set" ] || return 0
    if javac -d "$classes" -cp "$cp" -encoding UTF-8 -nowarn -Xmaxerrs 100000 -implicit:none -sourcepath "" \
        "$@" @"$set" >"$work/errors.txt" 2>&1; then return 0; fi
    { grep -oE '^[^ :]+\.java(:[0-9]+)?: error' "$work/errors.txt" || true; } | sed -E 's/(:[0-9]+)?: error$//' | sort -u >"$work/bad.txt"
    [ -s "$work/bad.txt" ] || { cat "$work/errors.txt"; exit 1; }
    grep -vxFf "$work/bad.txt" "$set" >"$work/next.txt" || true
    cat "$work/bad.txt" >>"$out"; mv "$work/next.txt" "$set"
    echo "round $round: left out $(wc -l <"$work/bad.txt") more files" >&2
  done
}

find src/main/java stubs "$work/generated-sources/r" -name '*.java' 2>/dev/null | sort >"$work/main.txt"
fixpoint "$work/main.txt" "$work/main-out.txt" "$work/classes" "$(cat target/classpath.txt):target/aar-classes" \
  ${glide:+-processorpath "$glide"}
find src/test/java -name '*.java' 2>/dev/null | sort >"$work/test.txt"
fixpoint "$work/test.txt" "$work/test-out.txt" "$work/test-classes" \
  "$work/classes:$(cat target/test-classpath.txt):target/aar-classes:target/test-aar-classes" -proc:none

sed -E 's#^(src/main/java|stubs)/##' "$work/main-out.txt" | sort -u >"$work/left.txt"
sed -E 's#^src/test/java/##' "$work/test-out.txt" | sort -u >"$work/left-tests.txt"
python3 - "$work/left.txt" "$work/left-tests.txt" <<'EOF'
import sys, re
pom = open('pom.xml').read()
for name, tag, path in (('left-out files', 'exclude', sys.argv[1]), ('left-out tests', 'testExclude', sys.argv[2])):
    left = [l.strip() for l in open(path) if l.strip()]
    block = ''.join(f'            <{tag}>{f}</{tag}>\n' for f in left)
    pom = re.sub(r'(<!-- BEGIN ' + name + r'[^\n]*\n)(.*?)([ \t]*<!-- END ' + name + ')',
                 lambda m: m.group(1) + block + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
EOF
sed 's/^/left out: /' "$work/left-tests.txt" >&2
grep -vxFf /tmp/first-commit-files.$$ "$work/left.txt" | sed "s/^/new file left out: /" >&2 || true
rm -f /tmp/first-commit-files.$$
bash tools/compile-set.sh --count
rm -rf "$work"
