#!/usr/bin/env bash
# Run by Maven (generate-sources). Maven puts no AAR on a class path and cannot unpack one, so this
# unpacks the AARs that the dependency plugin copied to target/aars/<scope>: their classes into
# target/aar-classes/{main,test} (handed to kotlinc, javac and surefire), their resources beside
# them; then Debian's aapt packages src/main/res with the libraries' resources for Robolectric
# (target/resources.ap_) and writes the libraries' R classes. The committed R.java stays the app's R.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/aar-classes $t/generated-sources/aapt
mkdir -p $t/aar $t/aar-classes/main $t/aar-classes/test $t/generated-sources/aapt
res=(); pkgs=()
for scope in compile test; do
  [ -d $t/aars/$scope ] || continue
  dest=main; [ $scope = test ] && dest=test
  for a in $t/aars/$scope/*.aar; do
    name=$(basename "$a" .aar)
    [ $scope = test ] && [ -f "$t/aars/compile/$name.aar" ] && continue
    d=$t/aar/$name
    mkdir -p "$d"
    unzip -q -o "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF' -d $t/aar-classes/$dest
    done
    [ $scope = compile ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 reads neither aapt2's short <id name="x"/> nor the API 31 attribute android:lStar.
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
      res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
first=${pkgs[0]}; extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --custom-package "$first" --extra-packages "$extra" \
  -J $t/generated-sources/aapt -F $t/resources.ap_
