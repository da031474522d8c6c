#!/usr/bin/env bash
# Called by the pom (maven-antrun-plugin, phase generate-sources) after
# maven-dependency-plugin:build-classpath wrote the AAR lists.
#  1. unpacks every main AAR (classes.jar, libs/*.jar -> target/classes; res/ and manifest kept
#     under target/aar/NNN-name) and every test-only AAR (classes -> target/test-classes);
#  2. runs Debian's aapt: R.java for the app and for every AAR package that ships resources
#     (ids are final: aapt's default), plus target/resources.ap_ for Robolectric's binary mode.
# Usage: aar-aapt.sh TARGET_DIR MAIN_AAR_LIST TEST_AAR_LIST MANIFEST APP_RES FRAMEWORK_APK [EXTRA_PACKAGES]
# EXTRA_PACKAGES: ":"-separated packages that get an R of their own besides the AARs' (com.zalrotia.adcommon)
set -euo pipefail
target=$1 main_list=$2 test_list=$3 manifest=$4 app_res=$5 framework=$6 extra=${7:-}

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

classes=$target/classes test_classes=$target/test-classes aar_root=$target/aar
rm -rf "$aar_root"; mkdir -p "$aar_root" "$classes" "$test_classes" "$target/tmp"  # tmp: java.io.tmpdir of the tests

# build-classpath output: one ':'-separated line, no trailing newline, Maven resolution order
aars() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

unpack_classes() {  # $1 = unpacked AAR dir, $2 = class output dir
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}

res_args=() pkgs=()
[ -d "$app_res" ] && res_args+=(-S "$app_res")       # app first: the first -S wins on conflicts
n=0
while IFS= read -r aar; do
  n=$((n + 1)); d=$aar_root/$(printf '%03d' $n)-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done < <(aars "$main_list")

declare -A in_main=()
while IFS= read -r aar; do in_main[$aar]=1; done < <(aars "$main_list")
while IFS= read -r aar; do
  [ -n "${in_main[$aar]:-}" ] && continue
  d=$aar_root/test-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$test_classes"
done < <(aars "$test_list")

[ -n "$extra" ] && pkgs+=(${extra//:/ })
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
args=(package -f -m --auto-add-overlay -I "$framework" -M "$manifest" -J "$gen" -F "$target/resources.ap_")
args+=("${res_args[@]}")
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)")
echo "aapt ${args[*]}" > "$target/aapt-command.txt"
aapt "${args[@]}"
