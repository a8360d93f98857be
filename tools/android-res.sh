#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# every <type>aar</type> dependency to target/android/aar. It:
#   1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (compile + test class path),
#   2. copies each AAR's res/ and makes the few aapt2-only constructs readable by aapt (v1),
#   3. runs Debian's aapt against Debian's framework-res.apk (API 29) to write R.java for the app and
#      every library package (same ids) and the binary resource table target/android/resources.ap_
#      that Robolectric loads through com/android/tools/test_config.properties.
# usage: tools/android-res.sh <project basedir> [app package] [build directory]
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
t=${3:-$base/target}
aars=$t/android/aar
out=$t/android
gen=$t/generated-sources/android-r
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}
command -v ${aapt%% *} >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[[ -f $framework ]] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

# unzip: exit codes 1 (warning, e.g. empty jar) and 11 (an -x pattern matched nothing) are fine
uz() { local rc=0; unzip -qo "$@" >/dev/null 2>&1 || rc=$?; ((rc == 0 || rc == 1 || rc == 11)) || { echo "unzip $* failed: $rc" >&2; return 1; }; }

rm -rf "$out/lib" "$out/assets" "$gen" "$out/resources.ap_"
mkdir -p "$out/lib" "$out/assets" "$gen" "$t/classes"
[[ -d $base/src/main/assets ]] && cp -r "$base/src/main/assets/." "$out/assets/"

res=(-S "$base/src/main/res")   # app resources first: they win over library resources
pkgs=()
shopt -s nullglob
for aar in "$aars"/*.aar; do
  d=$out/lib/$(basename "$aar" .aar)
  mkdir -p "$d"
  uz "$aar" -d "$d" -x 'jni/*'
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    uz "$jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class'
  done
  [[ -d $d/assets ]] && cp -r "$d/assets/." "$out/assets/"
  # R class for the library package if the library's code uses resource ids (non-empty R.txt)
  if [[ -s $d/R.txt || -d $d/res ]]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [[ -d $d/res ]] || continue
  # aapt2-only constructs -> aapt v1: <id name=x/>, format= on android: attrs, forward @id refs,
  # <macro> (expanded), fraction values in <dimen>
  find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    s{<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  find "$d/res" -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g'
  if grep -rqs '<macro' "$d/res"; then
    find "$d/res" -name '*.xml' -print0 | xargs -0 perl -0 -e '
      my %m; my @f = @ARGV;
      for my $f (@f) { open my $h, "<", $f or die; my $s = <$h>; $m{$1} = $2 while $s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs; }
      for my $f (@f) { open my $h, "<", $f or die; my $s = <$h>; my $o = $s;
        $s =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}gs;
        1 while $s =~ s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : die "unknown macro $1 in $f\n"}e;
        if ($s ne $o) { open my $w, ">", $f or die; print $w $s; } }'
  fi
  res+=(-S "$d/res")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^${2:-com.telvebex.zzdc}\$" | sort -u | paste -sd: -)

# --max-res-version 30: skip values-v31+/color-v31+ variants, which use API 31+ framework
# resources (android:lStar, @android:color/system_*) that the API 29 framework-res.apk lacks.
$aapt package -f -m --auto-add-overlay --no-crunch --max-res-version 30 \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$out/assets" \
  -I "$framework" --extra-packages "$extra" -J "$gen" -F "$out/resources.ap_"
echo "android-res: $(ls "$aars"/*.aar | wc -l) AARs, R classes for $(tr ':' '\n' <<<"$extra" | wc -l) library packages, $out/resources.ap_"
